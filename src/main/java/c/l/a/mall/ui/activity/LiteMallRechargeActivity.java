/*
 * Shows the recharge page in the shared plain layout, titled 充值 unless the intent supplies a
 * "title" extra.
 */
package c.l.a.mall.ui.activity;

import c.l.a.homemall.ui.activity.MallPageActivity;

/** The mall's recharge page, in its plain form. */
public class LiteMallRechargeActivity extends MallPageActivity {
    @Override
    protected String getPageTitle() {
        return "充值";
    }
}
