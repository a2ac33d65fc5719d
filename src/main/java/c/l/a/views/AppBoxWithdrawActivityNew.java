/*
 * Shows a SimplePage with the withdrawable cash, read from UserManager when the page is created.
 * startWithDrawActivity is the entry point that starts it with the from extra.
 */
package c.l.a.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import IxdaLor.UserManager;

/** The withdraw page: the cash that can be withdrawn (extra from: where it was opened). */
public class AppBoxWithdrawActivityNew extends AppBoxBaseActivity {

    public static void startWithDrawActivity(Activity activity, String from) {
        // The caller is always an Activity here, so the intent needs no new-task flag.
        Intent intent = new Intent(activity, AppBoxWithdrawActivityNew.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "提现", "可提现金额：" + UserManager.getInstance().getCash() + "元");
    }
}
