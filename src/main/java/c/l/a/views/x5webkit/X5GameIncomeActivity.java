/*
 * Opens X5WebViewActivity's web page under this subclass, passing the URL in the "url" extra that
 * the parent's onCreate loads.
 */
package c.l.a.views.x5webkit;

import android.content.Context;
import android.content.Intent;

/**
 * The income page of games and channels: a web page (X5WebViewActivity) opened from the provider.
 */
public class X5GameIncomeActivity extends X5WebViewActivity {

    public static void startWebViewActivity(Context context, String url) {
        startWebViewActivity(context, url, null);
    }

    public static void startWebViewActivity(Context context, String url, StartPreCall preCall) {
        Intent intent = new Intent(context, X5GameIncomeActivity.class);
        intent.putExtra("url", url);
        // Unlike the parent's starter, this one always adds NEW_TASK, even when started from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // preCall runs last, so it can add extras or flags, or replace the url extra, before the
        // page starts.
        if (preCall != null) {
            preCall.callIntent(intent);
        }
        context.startActivity(intent);
    }
}
