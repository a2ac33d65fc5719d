/*
 * Shows a SimplePage for the rank in key_rank, which counts from 0: rank 2 shows as 3, and a
 * missing extra shows as 1.
 */
package c.l.a.views;

import android.os.Bundle;

/** The guide of the hot-seat icon task of the given rank (extra key_rank). */
public class SpecialRedPacketOpenGuideActivity extends AppBoxBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "快捷栏任务", "第" + (getIntent().getIntExtra("key_rank", 0) + 1) + "弹：将图标放到快捷栏并每天打开即可领取奖励");
    }
}
