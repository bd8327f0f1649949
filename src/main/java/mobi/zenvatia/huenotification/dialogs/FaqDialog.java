/*
 * Displays a web page in a dialog built from the layout dialog_faq. newInstance stores the URL in
 * the arguments. onCreateView keeps the WebView and progress bar in fields, and onViewCreated
 * reads the URL and starts the load. The page-finished callback then hides the progress bar.
 * onStart stretches the window, and onDestroyView tears down the WebView and clears both fields
 * that the other methods share.
 */
package mobi.zenvatia.huenotification.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseNoTitleDialogFragment;

/**
 * Shows the FAQ page from its URL argument in a WebView, nearly full screen. Links stay inside the
 * dialog. With no URL the dialog closes itself.
 */
public class FaqDialog extends BaseNoTitleDialogFragment {

    public static final String KEY_EXTRA_URL = "extraUrl";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    public static FaqDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_EXTRA_URL, url);
        FaqDialog dialog = new FaqDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_faq, container, false);
        mWebView = view.findViewById(R.id.faq_web_view);
        mProgressBar = view.findViewById(R.id.faq_progress);
        view.findViewById(R.id.faq_close).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // A missing arguments bundle and a missing key both yield the empty string, so the single
        // emptiness check below covers every way the URL can be absent.
        String url = args != null ? args.getString(KEY_EXTRA_URL, "") : "";
        if (TextUtils.isEmpty(url)) {
            dismiss();
            // Returning here keeps the WebView from being set up and loaded for a dialog that is
            // already closing.
            return;
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String link) {
                // Loading the link in this same view and returning true tells the WebView the
                // navigation is handled, so no other app is asked to open it.
                webView.loadUrl(link);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String link) {
                super.onPageFinished(webView, link);
                // The field is cleared in onDestroyView, so a page that finishes after the view is
                // gone finds null here and changes nothing.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog window wraps its content, which would leave the WebView with no height.
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // A WebView must be detached before destroy().
            mWebView.stopLoading();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            // Clearing the reference keeps later calls from touching a destroyed WebView, and a
            // second run of onDestroyView skips this block.
            mWebView = null;
        }
        mProgressBar = null;
        super.onDestroyView();
    }
}
