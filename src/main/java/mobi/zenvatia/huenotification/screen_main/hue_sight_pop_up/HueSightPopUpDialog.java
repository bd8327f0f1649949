/*
 * Shows an invitation dialog whose continue button opens a link passed in the arguments.
 * newInstance stores the URL. onViewCreated binds the views, reads the URL into a field and fills
 * the message from an HTML string resource chosen by platform version. Continue then sends the URL
 * to the Play Store app, a browser or an in-app web screen, and dismisses the dialog.
 */
package mobi.zenvatia.huenotification.screen_main.hue_sight_pop_up;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseNoTitleDialogFragment;
import mobi.zenvatia.huenotification.screen_website.ScreenWebSite;
import mobi.zenvatia.huenotification.utils.SpannedUtils;
import mobi.zenvatia.huenotification.utils.WebUtils;

public class HueSightPopUpDialog extends BaseNoTitleDialogFragment {

    public static final String KEY_EXTRA_URL = "extraUrl";

    @BindView(R.id.continue_btn)
    Button mContinueBtn;
    @BindView(R.id.survey_message)
    TextView mMessageTv;

    /**
     * Stays empty unless the arguments carry a URL, and an empty value makes continue simply
     * dismiss.
     */
    private String url = "";

    public static HueSightPopUpDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_EXTRA_URL, url);
        HueSightPopUpDialog hueSightPopUpDialog = new HueSightPopUpDialog();
        hueSightPopUpDialog.setArguments(args);
        return hueSightPopUpDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hue_sight_beta, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        loadUrlArgument();

        // Picks one of two message texts depending on whether the device runs API 23 or later.
        int messageResource = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? R.string.invite_beta_message
                :  R.string.invite_beta_message_below_23;
        mMessageTv.setText(SpannedUtils.fromHtml(getString(messageResource)));
    }

    @OnClick(R.id.continue_btn)
    public void onContinueClicked() {
        handleContinue();
    }

    @OnClick(R.id.closeIv)
    public void onCloseClicked() {
        dismiss();
    }

    private void loadUrlArgument() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            url = bundle.getString(KEY_EXTRA_URL, "");
        }
    }

    private void handleContinue() {
        if(TextUtils.isEmpty(url)) {
            dismiss();
        } else {
            Activity activity = getActivity();
            try {
                if(activity != null) {
                    // Any URL containing the Play Store host goes to the store app, and all others
                    // go through WebUtils.
                    if (url.contains("play.google.com")) {
                        openPlayStore();
                    } else {
                        WebUtils.openWebsite(activity, url);
                    }
                }
            } catch (ActivityNotFoundException e) {
                // If opening the link throws ActivityNotFoundException, the same URL is opened in
                // the in-app web screen instead.
                ScreenWebSite.startWebview(url, activity);
            }

            // Dismisses in every non-empty case, whether or not a link opened.
            dismiss();
        }
    }

    private void openPlayStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Limiting the intent to the Play Store package makes startActivity throw when that
            // app is absent, which sends the URL to WebUtils instead.
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Activity activity = getActivity();
            if(activity != null) {
                WebUtils.openWebsite(activity, url);
            }
        }
    }
}
