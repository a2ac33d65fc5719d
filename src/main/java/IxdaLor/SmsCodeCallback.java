/*
 * Handles the reply to the verification code request for a RedPacketAdapter. It parses the JSON,
 * starts the adapter's resend countdown on code 1, and shows the server's message as a toast on
 * the adapter's activity.
 */
package IxdaLor;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * Callback for the SMS verification code request.
 */
class SmsCodeCallback
        extends ApiCallback {
    final RedPacketAdapter adapter;

    SmsCodeCallback(RedPacketAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void OnSucceed(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // Code 1 starts the resend countdown. The server message is shown in either case, and
            // a reply that cannot be parsed shows nothing.
            if (object.getInt("code") == 1) {
                RedPacketAdapter.startCodeCountdown(this.adapter);
            }
            // A missing message shows the fixed fallback text instead.
            ToastUtils.show(this.adapter.activity, object.optString("message", "unknow error"), Toast.LENGTH_SHORT);
            return;
        } catch (Exception e) {
        }
    }

    @Override
    public void OnFailed(int code, String message) {
        // A failed request shows a generic error. The HTTP code and message are not shown, and no
        // countdown starts.
        ToastUtils.show(this.adapter.activity, "未知异常", Toast.LENGTH_SHORT);
    }
}
