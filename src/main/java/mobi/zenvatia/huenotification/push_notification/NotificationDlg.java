/*
 * Shows a push notification's title, message and optional image in a dialog and, on OK, carries
 * out the notification's action. The NotificationData is read from the arguments in onCreateView
 * and kept in `data` for the click handlers. A Play Store action opens the store with the action
 * data. A web action opens a browser and falls back to the in-app web view. Every path ends by
 * closing the dialog.
 */
package mobi.zenvatia.huenotification.push_notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseNoTitleDialogFragment;
import mobi.zenvatia.huenotification.push_notification.objs.NotificationData;
import mobi.zenvatia.huenotification.screen_website.ScreenWebSite;
import mobi.zenvatia.huenotification.utils.ColorsUtils;
import mobi.zenvatia.huenotification.utils.PlayStoreUtils;
import mobi.zenvatia.huenotification.utils.WebUtils;

public class NotificationDlg extends BaseNoTitleDialogFragment {
    @BindView(R.id.notification_title) TextView mTitleTv;
    @BindView(R.id.notification_message) TextView mMsgTv;
    @BindView(R.id.notification_image) ImageView mIv;
    private static final String KEY_DATA = "data";
    private NotificationData data;

    /**
     * Create it only through this method: `data` travels in the arguments, so a dialog the system
     * recreates shows it again.
     */
    public static NotificationDlg newInstance(NotificationData notificationData) {
        Bundle bundle = new Bundle();
        NotificationDlg dlg = new NotificationDlg();
        bundle.putSerializable(KEY_DATA, notificationData);
        dlg.setArguments(bundle);
        return dlg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notification_dlg, container, false);
        ButterKnife.bind(this, v);
        // Read before populateViews, which fills the views from it, and later used by onOkClicked.
        data = (NotificationData) getArguments().getSerializable(KEY_DATA);
        populateViews();
        return v;
    }

    @OnClick(R.id.notification_ok)
    public void onOkClicked() {
        // The action data is the store target for PLAYSTORE and the URL for OPEN_WEB. An empty
        // value skips the action, but the dialog still closes.
        String action = data.getMActionData();
        NotificationAction notificationAction = NotificationAction.find(data.getMAction());
        // An unknown or missing action string gives null and skips the switch. OPEN_APP has no
        // case, so it also only dismisses.
        if (notificationAction != null) {
            switch (notificationAction) {
                case PLAYSTORE:

                    if (!TextUtils.isEmpty(action)) {
                        // With no attached activity nothing can be launched, so the action is
                        // skipped.
                        Activity activity = getActivity();
                        if (activity != null) {
                            PlayStoreUtils.openPlayStore(activity, action);
                        }
                    }
                    break;
                case OPEN_WEB:

                    if (!TextUtils.isEmpty(action)) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            try {
                                WebUtils.openWebsite(activity, action);
                            } catch (ActivityNotFoundException e) {
                                // No browser available, fall back to the in-app web view
                                dismiss();
                                ScreenWebSite.startWebview(action, activity);
                            }
                        }

                    }
                    break;
            }
        }
        dismiss();
    }

    @OnClick(R.id.notification_cancel)
    public void onCancelClicked() {
        dismiss();
    }

    private void populateViews() {
        mTitleTv.setText(data.getMTitle());
        mMsgTv.setText(data.getMMessage());
        Activity activity = getActivity();
        // Keeps this initial value when no activity is attached, because the color resource can't
        // be resolved without a Context.
        int colorBlack = -1;
        if (activity != null) {
            colorBlack = ColorsUtils.getColor(R.color.colorBlack, activity);
        }
        mTitleTv.setTextColor(colorBlack);
        mMsgTv.setTextColor(colorBlack);
        // The cast requires the image view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIv.getLayoutParams();
        String imageUrl = data.getMImageUrl();
        // With no image URL the top margin is zero, so the empty image adds no gap. Otherwise
        // spacingL separates it, and Glide loads the image into it.
        if (TextUtils.isEmpty(imageUrl)) {
            lp.topMargin = 0;
        } else {
            lp.topMargin = (int) getResources().getDimension(R.dimen.spacingL);
            Glide.with(this).load(imageUrl).into(mIv);
        }
        // Needed so the changed top margin is applied.
        mIv.requestLayout();
    }
}
