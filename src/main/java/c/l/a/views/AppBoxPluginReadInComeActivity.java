/*
 * Builds one text view from PluginReadManager. With no current plugin package it says nothing has
 * been read yet. Otherwise it shows that package's coins, read count out of total and time left.
 * The values are read once at creation and are not refreshed.
 */
package c.l.a.views;

import IxdaLor.PluginReadManager;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Plugin read income: the coins and rounds read in the plugin app bound last.
 */
public class AppBoxPluginReadInComeActivity extends AppBoxBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = PluginReadManager.getInstance().getCurrentPackage();
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        if (packageName == null) {
            text.setText("应用收益\n还没有阅读记录");
        } else {
            PluginReadManager.PluginReadInfo info = PluginReadManager.getInstance().getReadInfo(packageName);
            text.setText("应用收益\n已获得 " + info.getCoinNum() + " 欢乐币\n已读 " + info.readCount + "/" + info.totalCount
                    + "\n本轮剩余 " + info.getLeftTime() / 1000 + " 秒");
        }
        setContentView(text);
    }
}
