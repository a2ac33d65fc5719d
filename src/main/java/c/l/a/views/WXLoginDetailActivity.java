/*
 * Shows a plain page through SimplePage, titled for WeChat login, with one line saying that the
 * login earns the reward.
 */
package c.l.a.views;

import android.os.Bundle;

/** The guide of the WeChat login task. */
public class WXLoginDetailActivity extends AppBoxBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "微信登录", "使用微信登录即可领取奖励");
    }
}
