/*
 * Shows the customer service page in the shared plain layout, titled 客服 unless the intent gives a
 * title. Creating the page marks all unread messages as read.
 */
package c.l.a.mall.ui.activity;

import android.os.Bundle;

import c.l.a.homemall.ui.activity.MallPageActivity;

import IxdaLor.UnreadManager;

/** The mall's customer service page, in its plain form; opening it reads the unread messages. */
public class LiteMallCustomerServiceActivity extends MallPageActivity {
    @Override
    protected String getPageTitle() {
        return "客服";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every creation, including recreation after a configuration change, so the
        // unread state is cleared each time.
        UnreadManager.getInstance(this).markAllRead();
    }
}
