/*
 * Single-button listener for the check-in result window. The button logs a u_click_newbie_virus
 * event carrying the target URL, then opens that URL in X5WebViewActivity on the adapter's
 * activity.
 */
package IxdaLor;

import android.app.Dialog;
import android.content.Intent;

import c.l.a.views.customviews.DialogHelper;
import c.l.a.views.x5webkit.X5WebViewActivity;

import java.util.HashMap;

class CheckinInviteListener
        implements DialogHelper.DialogSingleBtnClickListener {
    /**
     * Only its activity is used, as the context that starts the web view.
     */
    final RedPacketAdapter adapter;

    CheckinInviteListener(RedPacketAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBtnClick() {
        // The base params name the result window as the source and the web view as the
        // destination; target_url is added on top.
        HashMap<String, String> params = EventParamsBuilder.build("m_checkin_result_window", "p_webview", null, null, null);
        // The URL is read twice from UserManager. The event and the page match only if it does not
        // change between the two calls.
        params.put("target_url", UserManager.getInstance().getVirusUrl());
        Analytics.onEvent("u_click_newbie_virus", params);
        // Opens the URL in the in-app web view after logging the click.
        X5WebViewActivity.startWebViewActivity(this.adapter.activity, UserManager.getInstance().getVirusUrl(), new X5WebViewActivity.StartPreCall() {
            @Override
            public void callIntent(Intent intent) {
                // Marks the web view as opened from the task page.
                intent.putExtra("from", "p_task");
            }
        });
    }

    /**
     * The three-argument variant does nothing for this dialog.
     */
    @Override
    public void onBtnClick(Dialog dialog, String first, String second) {
    }
}
