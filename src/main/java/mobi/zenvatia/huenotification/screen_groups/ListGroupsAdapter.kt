/*
 * Backs the group list screen: one row per GroupObj, each holding a nested list of that group's
 * lights. The adapter keeps which groups are expanded, keyed by group identify, and rebinds a row
 * when its expand label is tapped. Selection state comes from the two id lists passed in, which
 * the adapter only reads. Every bind looks up the group's lights on the shared bridge again, so
 * the rows show the bridge's current state.
 */
package mobi.zenvatia.huenotification.screen_groups

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import mobi.zenvatia.huenotification.GroupObj
import mobi.zenvatia.huenotification.R
import mobi.zenvatia.huenotification.data.LightConverter
import mobi.zenvatia.huenotification.data.LightObj
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton

internal class ListGroupsAdapter
    (private val groups: ArrayList<GroupObj>,
     private val selectedGroupIdentifies: ArrayList<String>,
     private val selectedLightIdentifies: ArrayList<String>,
     private val itemClickListener: View.OnClickListener,
     private val itemLongClickListener: View.OnLongClickListener,
     private val onItemLightClickListener: View.OnClickListener,
     private val onItemLightCheckedChangedListener: CompoundButton.OnCheckedChangeListener,
     private val onItemCheckChanged: CompoundButton.OnCheckedChangeListener)
    : RecyclerView.Adapter<ViewHolderGroup>() {

    // Expanded state is stored per identify rather than per position, so a group keeps its state
    // even if rows shift.
    private var expandedIdentifies = arrayListOf<String>()

    init {
        // The first group without an identifier starts expanded
        for (groupObj in this.groups) {
            if (TextUtils.isEmpty(groupObj.identify)) {
                expandedIdentifies.add(groupObj.identify)
                break
            }
        }
    }

    // The tag read here is the row position written into tvExpand during binding.
    private val expandClickListener = View.OnClickListener { view ->
        (view.tag as? Int)?.let {
            expandAt(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderGroup {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_group, parent, false)
        return ViewHolderGroup(itemView, itemClickListener, expandClickListener,
                itemLongClickListener, onItemLightClickListener, onItemLightCheckedChangedListener, onItemCheckChanged)
    }

    override fun getItemCount(): Int {
        return this.groups.size
    }

    override fun onBindViewHolder(holder: ViewHolderGroup, position: Int) {
        val groupObj = groups[position]
        // The tags let the shared click listeners find the group and row a view belongs to.
        holder.rootView.tag = groupObj
        holder.tvExpand.tag = position
        holder.checkBox.tag = groupObj.identify
        holder.tvExpand.text = holder.tvExpand.context.getString(if (expandedIdentifies.contains(groupObj.identify)) R.string.close else R.string.expand)
        val lightCount = groupObj.lightsIdentifies.size
        holder.tvLightCount.text = holder.tvLightCount.context.getString(R.string.d_lights, lightCount)
        holder.tvTitle.text = groupObj.name
        if (expandedIdentifies.contains(groupObj.identify)) {
            val layout = holder.layoutRecyclerView
            layout.visibility = View.VISIBLE
            // Posting delays the scroll request until after layout, when the newly shown list has
            // measured sizes.
            layout.post(RectangleRequester(layout))
        } else {
            holder.layoutRecyclerView.visibility = View.GONE
        }
        // Lights are rebuilt from the bridge on every bind.
        holder.setLights(loadLights(groupObj))
        holder.setSelectedIdentifies(selectedLightIdentifies)
        // The holder's checkbox listener is attached, so if this changes the checked state it also
        // runs onItemCheckChanged and toggles the blocker overlays.
        holder.checkBox.isChecked = selectedGroupIdentifies.contains(groupObj.identify)
        // A group without an identify cannot be expanded or selected from the row, so both
        // controls are hidden.
        if (TextUtils.isEmpty(groupObj.identify)) {
            holder.tvExpand.visibility = View.GONE
            holder.checkBox.visibility = View.GONE
        } else {
            holder.tvExpand.visibility = View.VISIBLE
            holder.checkBox.visibility = View.VISIBLE
        }
        // For a group with an identify this runs last, so tvExpand ends up hidden when it has no
        // lights, even when the branch above just showed it.
        if (!TextUtils.isEmpty(groupObj.identify)) updateExpandVisibility(holder, groupObj)
    }

    private fun updateExpandVisibility(group: ViewHolderGroup, groupObj: GroupObj) {
        val identifies = groupObj.lightsIdentifies
        if (identifies == null || identifies.isEmpty()) {
            group.tvExpand.visibility = View.GONE
        } else {
            group.tvExpand.visibility = View.VISIBLE
        }
    }

    // Keeps only the group's light ids that the bridge map knows, in the group's order. A null map
    // gives an empty list, and the row then shows its empty text.
    private fun loadLights(groupObj: GroupObj): ArrayList<LightObj> {
        val lightObjs = ArrayList<LightObj>()
        val bridge = BridgeSingleton.getInstance()
        val mapLights = HueHelper.getAllMapLights(bridge)
        if (mapLights != null) {
            for (s in groupObj.lightsIdentifies) {
                val lightPoint = mapLights[s]
                if (lightPoint != null) {
                    lightObjs.add(LightConverter.convertLightToObj(lightPoint))
                }
            }
        }
        return lightObjs
    }

    // Toggles the group's identify in the expanded set, then rebinds only that row so the label
    // and visibility update.
    fun expandAt(position: Int) {
        val groupObj = groups[position]
        if (expandedIdentifies.contains(groupObj.identify)) {
            expandedIdentifies.remove(groupObj.identify)
        } else {
            expandedIdentifies.add(groupObj.identify)
        }
        notifyItemChanged(position)
    }
}
