/*
 * Shows a web page in a WebView from a URL passed as an intent extra, with a progress bar and an
 * ad container below. startWebview builds and launches the intent. onCreate reads the extra and
 * finishes the activity when it is missing or empty. Otherwise it configures the WebView and loads
 * the URL. The shared client keeps followed links inside the same WebView and hides the spinner
 * when a page finishes.
 */
package mobi.zenvatia.huenotification.screen_website;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseFragmentActivity;

public class ScreenWebSite extends BaseFragmentActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.adContainer)
    ViewGroup mAdContainer;

    public static final String EXTRA_URL = "extraUrl";
    private String url;

    /**
     * One client serves every load on this screen; it only takes effect once
     * registerRewardListener installs it on the WebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the app has handled the navigation, and loading the
            // URL here keeps followed links in this view.
            if (view != null) {
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The spinner is hidden after the first finished page and nothing in this class shows
            // it again.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    };

    public static void startWebview(String url, Context context) {
        // A null context or an empty url makes the call do nothing, so the caller gets neither a
        // screen nor an error.
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, ScreenWebSite.class);
            intent.putExtra(EXTRA_URL, url);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        ButterKnife.bind(this);
        readUrlFromIntent();
        // Settings and the client must be applied after bind and before the load, so the first
        // page already runs with JavaScript and stays in this view.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            registerRewardListener();
            startServiceIfRunning();
        }
        // The ad view is requested even on the branch that has just called finish.
        loadAdView(mAdContainer);
    }

    private void startServiceIfRunning() {
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected String getScreenName() {
        return "Screen Web view";
    }

    private void registerRewardListener() {
        if (mWebView != null) {
            WebSettings webSettings = mWebView.getSettings();
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
                webSettings.setSupportZoom(true);
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }
            mWebView.setWebViewClient(webViewClient);
        }
    }

    private void readUrlFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
        }
    }
}
