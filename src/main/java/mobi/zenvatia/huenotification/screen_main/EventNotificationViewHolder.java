package mobi.zenvatia.huenotification.screen_main;

import android.view.View;

/**
 * System event row holder (layout item_event_notification). Events have no app icon, so it needs
 * only the views shared with app rows; ButterKnife falls back to BaseNotifyViewHolder_ViewBinding
 * for it.
 */
class EventNotificationViewHolder extends BaseNotifyViewHolder {

    public EventNotificationViewHolder(View itemView, View.OnClickListener clickListener, View.OnClickListener moreListener) {
        super(itemView, clickListener, moreListener);
    }

}
