/*
 * Holds one group row. The row contains its own list of lights, driven by a ListLightAdapter that
 * the holder creates once and reuses across binds. The constructor wires all listeners once, and
 * ListGroupsAdapter then refreshes the content by calling setLights and setSelectedIdentifies on
 * every bind. When the row's checkbox is checked, the blocker and dock overlays are shown before
 * the outer listener is told.
 */
package mobi.zenvatia.huenotification.screen_groups

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import mobi.zenvatia.huenotification.R
import mobi.zenvatia.huenotification.data.LightObj

internal class ViewHolderGroup(itemView: View,
                               itemClickListener: View.OnClickListener,
                               itemExpandClick: View.OnClickListener,
                               itemLongClickListener: View.OnLongClickListener,
                               onItemLightClickListener: View.OnClickListener,
                               onItemLightCheckedChangedListener: CompoundButton.OnCheckedChangeListener,
                               onItemCheckChanged: CompoundButton.OnCheckedChangeListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * This list is shared with lightAdapter, so setLights changes it in place instead of replacing
     * it.
     */
    private val lights = arrayListOf<LightObj>()
    private val lightAdapter = ListLightAdapter(lights, onItemLightCheckedChangedListener, onItemLightClickListener)

    init {
        // The touches this second blocker swallows do not reach the views beneath it while it is
        // visible.
        getSecondBlocker().setOnTouchListener(ConsumeTouchListener)
        rootView.setOnLongClickListener(itemLongClickListener)
        rootView.setOnClickListener(itemClickListener)
        // The overlays follow the checked state. They are updated before the external listener
        // runs, so it sees the new visibility.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            getBlocker().visibility = if (isChecked) View.VISIBLE else View.GONE
            getSecondBlocker().visibility = if (isChecked) View.VISIBLE else View.GONE
            getDock().visibility = if (isChecked) View.VISIBLE else View.GONE
            onItemCheckChanged.onCheckedChanged(buttonView, isChecked)
        }
        tvExpand.setOnClickListener(itemExpandClick)
        rvLights.layoutManager = LinearLayoutManager(itemView.context)
        rvLights.adapter = lightAdapter
    }

    /**
     * Each of these getters calls findViewById on every access and caches nothing.
     */
    val rootView: View
        get() = itemView.findViewById(R.id.root)

    val layoutRecyclerView: View
        get() = itemView.findViewById(R.id.view_holder_entertainment_layout_recycler_view)

    val tvTitle: TextView
        get() = itemView.findViewById(R.id.view_holder_entertainment_title)

    val tvLightCount: TextView
        get() = itemView.findViewById(R.id.view_holder_entertainment_tv_light_count)

    val tvExpand: TextView
        get() = itemView.findViewById(R.id.view_holder_entertainment_tv_expand)

    val tvEmpty: TextView
        get() = itemView.findViewById(R.id.view_holder_entertainment_tv_empty)

    val rvLights: RecyclerView
        get() = itemView.findViewById(R.id.view_holder_entertainment_recycler_view)

    val checkBox: CheckBox
        get() = itemView.findViewById(R.id.view_holder_entertainment_cb)

    private fun getBlocker(): View {
        return itemView.findViewById(R.id.view_holder_entertainment_blocker)
    }

    private fun getSecondBlocker(): View {
        return itemView.findViewById(R.id.view_holder_entertainment_blocker_1)
    }

    private fun getDock(): View {
        return itemView.findViewById(R.id.view_holder_entertainment_dock)
    }

    /**
     * Copies the lights into the shared list, refreshes the nested list, and shows the empty text
     * when no lights remain.
     */
    fun setLights(lights: ArrayList<LightObj>) {
        this.lights.clear()
        this.lights.addAll(lights)
        lightAdapter.notifyDataSetChanged()
        tvEmpty.visibility = if (this.lights.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Passes the selected-light list on to the nested adapter. It takes effect on the nested
     * list's next bind.
     */
    fun setSelectedIdentifies(selectedLightIdentifies: ArrayList<String>) {
        lightAdapter.setSelectedIdentifies(selectedLightIdentifies)
    }
}
