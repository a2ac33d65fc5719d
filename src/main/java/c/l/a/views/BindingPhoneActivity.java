/*
 * Reads the phone and SMS code from the intent, shows them on a confirmation SimplePage, and adds
 * a confirm button below. The confirm button calls UserManager.bindPhone with type "1". Success
 * marks the phone as bound locally and closes the page; failure shows the server message and
 * leaves the page open for another try.
 */
package c.l.a.views;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import IxdaLor.ToastUtils;
import IxdaLor.UserManager;

/**
 * Binding a phone number that already has an account (extras phone_num, sms_validate_code): the
 * user confirms and the number is bound with binding type 1.
 */
public class BindingPhoneActivity extends AppBoxBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String phone = getIntent().getStringExtra("phone_num");
        final String code = getIntent().getStringExtra("sms_validate_code");
        // show returns its root so the confirm button can be appended under the text lines.
        LinearLayout root = SimplePage.show(this, "绑定手机", "手机号" + phone + "已注册，确认绑定到当前账号？");
        Button confirm = new Button(this);
        confirm.setText("确认绑定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().bindPhone(phone, code, "1", new UserManager.BindPhoneCallback() {
                    @Override
                    public void onSuccess(String isRegistered) {
                        // The flag is set before finish, so the page shown next already sees the
                        // phone as bound in UserManager.
                        UserManager.getInstance().setPhoneBound(true);
                        ToastUtils.show(BindingPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onFailed(String errorCode, String msg) {
                        ToastUtils.show(BindingPhoneActivity.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        SimplePage.add(root, confirm);
    }
}
