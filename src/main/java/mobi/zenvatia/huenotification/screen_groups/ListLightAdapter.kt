/*
 * Shows a group's lights as checkable rows. Each row's checkbox and root view are tagged with the
 * light's identify, so the shared listeners can tell which light was touched. The checked state is
 * read from a list of selected ids that the owning ViewHolderGroup supplies.
 */
package mobi.zenvatia.huenotification.screen_groups

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import mobi.zenvatia.huenotification.R
import mobi.zenvatia.huenotification.data.LightObj

internal class ListLightAdapter(private val mLights: ArrayList<LightObj>,
                                private val onCheckedChangeListener: CompoundButton.OnCheckedChangeListener,
                                private val onItemClickListener: View.OnClickListener)
    : RecyclerView.Adapter<ViewHolderLight>() {
    /**
     * The list passed to setSelectedIdentifies is stored as a reference, not copied, so later
     * changes to it show up on the next bind.
     */
    private var selectedIdentifies: ArrayList<String> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderLight {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_light_settings, parent, false)
        return ViewHolderLight(itemView, onCheckedChangeListener, onItemClickListener)
    }

    override fun getItemCount(): Int {
        return this.mLights.size
    }

    override fun onBindViewHolder(holder: ViewHolderLight, position: Int) {
        val lightObj = mLights[position]
        holder.checkBox.tag = lightObj.identify
        holder.root.tag = lightObj.identify
        holder.tvName.text = lightObj.name
        // The listener is already attached when this runs, so changing the checked state here
        // calls onCheckedChangeListener.
        holder.checkBox.isChecked = selectedIdentifies.contains(lightObj.identify)
    }

    /**
     * This does not notify the adapter. ViewHolderGroup.setLights has just called
     * notifyDataSetChanged, so the rebind it schedules uses this list.
     */
    fun setSelectedIdentifies(selectedLightIdentifies: ArrayList<String>) {
        this.selectedIdentifies = selectedLightIdentifies
    }
}
