/*
 * Logs in by phone and SMS code through one click handler for both buttons. The code button asks
 * for an SMS; submit sends phone and code. A code-1 answer stores the user, broadcasts the
 * account-state refresh that FragmentRedPackets listens for, and closes with RESULT_OK. Answer
 * turns each raw reply into onOk or a toast, so both requests share the same error handling.
 */
package c.l.a.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import IxdaLor.ApiCallback;
import IxdaLor.ApiClient;
import IxdaLor.ToastUtils;
import IxdaLor.UserManager;
import c.l.a.R;

/**
 * Logs the user in with a phone number and an SMS code; on success UserManager holds the user the
 * server answered, the screens that follow the account state are told, and the screen closes.
 */
public class AppBoxLoginActivity extends AppBoxBaseActivity implements View.OnClickListener {

    private EditText phoneView;
    private EditText codeView;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, AppBoxLoginActivity.class);
        // Starting from a non-Activity context, such as the application, needs a new task, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneView = findViewById(R.id.login_phone);
        codeView = findViewById(R.id.login_code);
        findViewById(R.id.login_get_code).setOnClickListener(this);
        findViewById(R.id.login_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is checked before the handler tells the buttons apart, so an empty phone stops
        // both the code request and the login.
        String phone = phoneView.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtils.show(this, getString(R.string.login_phone_empty), Toast.LENGTH_SHORT);
            return;
        }
        if (v.getId() == R.id.login_get_code) {
            ApiClient.getInstance().api.getLoginSmsCode(phone).enqueue(new Answer() {
                @Override
                void onOk(JSONObject data) {
                    ToastUtils.show(AppBoxLoginActivity.this, getString(R.string.login_code_sent), Toast.LENGTH_SHORT);
                }
            });
            return;
        }
        String code = codeView.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtils.show(this, getString(R.string.login_code_empty), Toast.LENGTH_SHORT);
            return;
        }
        ApiClient.getInstance().api.getRegisterData(phone, code).enqueue(new Answer() {
            @Override
            void onOk(JSONObject data) {
                // The user is stored before the broadcast, so receivers such as
                // FragmentRedPackets, which check isLoggedIn, already see the new account.
                UserManager.getInstance().update(data);
                LocalBroadcastManager.getInstance(AppBoxLoginActivity.this).sendBroadcast(
                        new Intent("action_refresh_account_state").putExtra("reason", "reason_refresh_account_state"));
                ToastUtils.show(AppBoxLoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** An answer {code, data, message}: code 1 goes to onOk; a refusal shows its message. */
    abstract class Answer extends ApiCallback {
        abstract void onOk(JSONObject data);

        @Override
        public void OnSucceed(String result) {
            try {
                JSONObject json = new JSONObject(result);
                // Only code 1 counts as success. A missing code reads as 0 and is a refusal, shown
                // with the server's message or, without one, the generic failure text.
                if (json.optInt("code") == 1) {
                    JSONObject data = json.optJSONObject("data");
                    onOk(data == null ? new JSONObject() : data);
                } else {
                    ToastUtils.show(AppBoxLoginActivity.this, json.optString("message", getString(R.string.login_failed)), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // onOk also runs inside this try, so an exception while storing the user ends in
                // the same failure toast as an unreadable reply.
                OnFailed(-1, getString(R.string.login_failed));
            }
        }

        @Override
        public void OnFailed(int code, String errorMsg) {
            // The code and errorMsg passed in are not shown; every failure gets the one generic
            // text.
            ToastUtils.show(AppBoxLoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT);
        }
    }
}
