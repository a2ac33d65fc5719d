/*
 * Shows a SimplePage with two lines, each read once at creation: the UserManager cash with a
 * currency suffix, and the coin balance under the coin name from resources.
 */
package c.l.a.views;

import android.os.Bundle;

import IxdaLor.UserManager;

import c.l.a.R;

/** My wallet: the cash and coin balances of the account. */
public class AppBoxWalletBalanceActivity extends AppBoxBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "我的钱包", "现金余额：" + UserManager.getInstance().getCash() + "元",
                getString(R.string.coin_name) + "：" + UserManager.getInstance().getCoinBalance());
    }
}
