/*
 * Adds the app icon view to the shared row views; BaseNotifyItemAdapter fills it from the package
 * manager, or clears it when the package is not found.
 */
package mobi.zenvatia.huenotification.screen_main;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import mobi.zenvatia.huenotification.R;

class NotificationViewHolder extends BaseNotifyViewHolder {

    @BindView(R.id.imvIcon)
    ImageView mIconImv;

    public NotificationViewHolder(View itemView, View.OnClickListener clickListener, View.OnClickListener moreListener) {
        super(itemView, clickListener, moreListener);
    }

}
