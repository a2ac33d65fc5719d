/*
 * Shows one text view of the static counters of ReadStateManager: coins, rounds read out of the
 * total, and a seconds value worked out from its max and left times. Everything is taken once,
 * when the page opens.
 */
package c.l.a.views;

import IxdaLor.ReadStateManager;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Read income: the coins and rounds of the feed read timer, and the seconds left in its circle.
 */
public class AppBoxReadInComeActivity extends AppBoxBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("阅读收益\n已获得 " + ReadStateManager.getCoinNum() + " 欢乐币\n已读 " + ReadStateManager.readCount
                + "/" + ReadStateManager.totalCount + "\n本轮剩余 " + (ReadStateManager.getReadMaxTime() - ReadStateManager.getReadLeftTime()) + " 秒");
        setContentView(text);
    }
}
