/*
 * Does the same as CheckinInviteListener for its own dialog: the single button records the click
 * with the target URL, then opens the URL from UserManager in the in-app web view, started from
 * the adapter's activity.
 */
package IxdaLor;

import android.app.Dialog;
import android.content.Intent;

import c.l.a.views.customviews.DialogHelper;
import c.l.a.views.x5webkit.X5WebViewActivity;

import java.util.HashMap;

class CheckinVideoInviteListener
        implements DialogHelper.DialogSingleBtnClickListener {
    /**
     * Supplies the activity that starts the web view.
     */
    final RedPacketAdapter adapter;

    CheckinVideoInviteListener(RedPacketAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBtnClick() {
        // Logs the click with the target URL, then opens that URL in the in-app web view.
        HashMap<String, String> params = EventParamsBuilder.build("m_checkin_result_window", "p_webview", null, null, null);
        // Read here, and again below, at the time of the click rather than when the listener is
        // built.
        params.put("target_url", UserManager.getInstance().getVirusUrl());
        Analytics.onEvent("u_click_newbie_virus", params);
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
