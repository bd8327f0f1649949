package mobi.zenvatia.huenotification.screen_groups

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import mobi.zenvatia.huenotification.R

/**
 * A light row (layout view_holder_light_settings) inside a group row. The listeners are shared by
 * every row; ListLightAdapter tags the check box and the root with the light identify.
 */
internal class ViewHolderLight(itemView: View,
                               onCheckedChangeListener: CompoundButton.OnCheckedChangeListener,
                               onItemClickListener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {

    init {
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener)
        root.setOnClickListener(onItemClickListener)
    }

    /**
     * Each getter calls findViewById on every access; nothing is cached. The type argument and !!
     * are needed where findViewById is annotated as nullable (android-all); the ids are in the
     * layout.
     */
    val root: View
        get() = itemView.findViewById<View>(R.id.root)!!

    val checkBox: CheckBox
        get() = itemView.findViewById<CheckBox>(R.id.checkBox)!!

    val tvName: TextView
        get() = itemView.findViewById<TextView>(R.id.tvName)!!
}
