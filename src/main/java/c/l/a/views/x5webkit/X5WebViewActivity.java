/*
 * The static starters build an intent carrying the "url" extra. onCreate makes a new X5 WebView
 * with JavaScript on, sets it as the content, hands the channel_type extra to the base activity,
 * and loads a non-empty url. Back steps through the page's history before it leaves the activity.
 */
package c.l.a.views.x5webkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

import IxdaLor.GuardWebViewClient;
import c.l.a.views.AppBoxBaseActivity;

/**
 * The in-app web page: shows the URL it is given (extra "url") in the tbssdk (X5) WebView, with
 * GuardWebViewClient; without its X5 core the tbssdk WebView runs on the system WebView.
 */
public class X5WebViewActivity extends AppBoxBaseActivity {

    /** Lets the caller add extras to the intent before the page opens. */
    public interface StartPreCall {
        void callIntent(Intent intent);
    }

    protected WebView webView;

    public static void startWebViewActivity(Context context, String url) {
        startWebViewActivity(context, url, null);
    }

    public static void startWebViewActivity(Context context, String url, StartPreCall preCall) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        // Only a non-Activity context gets NEW_TASK, which startActivity needs when it is called
        // from outside an Activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // preCall sees the intent last and may override the url set above.
        if (preCall != null) {
            preCall.callIntent(intent);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new GuardWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // A missing extra passes null to setChannel_type.
        setChannel_type(getIntent().getStringExtra("channel_type"));
        String url = getIntent().getStringExtra("url");
        // With a null or empty url, the page stays blank.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    /**
     * Reads the extra on every call, so it returns the starting URL, not the page the user has
     * since navigated to.
     */
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's history; the activity closes only when no history is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
