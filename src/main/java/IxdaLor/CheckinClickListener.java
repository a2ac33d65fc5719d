/*
 * Click handler of the check-in button in RedPacketAdapter: it either logs the click and sends the
 * check-in request, or tells the user they have already checked in.
 */
package IxdaLor;

import android.view.View;
import android.widget.Toast;

import c.l.a.AppBoxApplication;

class CheckinClickListener
        implements View.OnClickListener {
    final RedPacketAdapter adapter;

    CheckinClickListener(RedPacketAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The check-in request is sent only while signButtonEnabled is false. Otherwise only the
        // already-checked-in toast is shown.
        if (!this.adapter.signButtonEnabled) {
            Analytics.onEvent("u_click_checkin", EventParamsBuilder.build(null, null, "m_checkin_result_window", null, null), false);

            // The reply goes to CheckinCallback, which shows the reward and refreshes the page.
            ApiClient.getInstance().api.getCashFlow().enqueue(new CheckinCallback(this));
            return;
        }
        ToastUtils.show(AppBoxApplication.getAppContext(), "今天已签到", Toast.LENGTH_SHORT);
    }
}
