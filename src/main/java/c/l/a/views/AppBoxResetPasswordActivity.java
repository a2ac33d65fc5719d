/*
 * Builds its form in code: three fields, a button that asks for an SMS of type reset_password, and
 * a submit button that posts phone, code and new password. Both requests share one callback
 * factory. It toasts a success text on code 1 and the server's message otherwise, and closes the
 * page only after a successful reset.
 */
package c.l.a.views;

import IxdaLor.ApiCallback;
import IxdaLor.ApiClient;
import IxdaLor.ToastUtils;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Reset password: phone, SMS code (sent on request) and the new password, submitted to password_reset.
 */
public class AppBoxResetPasswordActivity extends AppBoxBaseActivity {
    EditText phone;
    EditText code;
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Fields are added to the vertical root in call order, so this order is the order on
        // screen.
        phone = field(root, "手机号", InputType.TYPE_CLASS_PHONE);
        code = field(root, "验证码", InputType.TYPE_CLASS_NUMBER);
        password = field(root, "新密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button send = new Button(this);
        send.setText("获取验证码");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.getInstance().api.getSmsData(phone.getText().toString(), "reset_password").enqueue(callback("验证码已发送", false));
            }
        });
        root.addView(send);
        Button submit = new Button(this);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.getInstance().api.resetPassword(phone.getText().toString(), code.getText().toString(),
                        password.getText().toString()).enqueue(callback("密码已重置", true));
            }
        });
        root.addView(submit);
        setContentView(root);
    }

    /**
     * Creates an input with the given hint and input type, appends it to root, and returns it so
     * the caller keeps a reference for reading its text later.
     */
    private EditText field(LinearLayout root, String hint, int type) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setInputType(type);
        root.addView(edit);
        return edit;
    }

    /**
     * done and finishOnDone are fixed per request: the SMS request keeps the page open, and the
     * reset closes it.
     */
    private ApiCallback callback(final String done, final boolean finishOnDone) {
        return new ApiCallback() {
            @Override
            public void OnSucceed(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code") == 1) {
                        ToastUtils.show(AppBoxResetPasswordActivity.this, done, Toast.LENGTH_SHORT);
                        if (finishOnDone) {
                            finish();
                        }
                    } else {
                        // The refusal text comes from message, then msg, and is empty when the
                        // reply has neither.
                        ToastUtils.show(AppBoxResetPasswordActivity.this, json.optString("message", json.optString("msg")), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
                // Any transport failure gets the same fixed text, whatever code and errorMsg say.
                ToastUtils.show(AppBoxResetPasswordActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT);
            }
        };
    }

    @Override
    protected String getPageId() {
        return "p_user_reset_password";
    }
}
