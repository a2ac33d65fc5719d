/*
 * Shows a plain guide page whose stage number is the intent's zero-based rank plus one: rank 2
 * reads as stage 3, and a missing rank reads as stage 1.
 */
package c.l.a.views;

import android.os.Bundle;

/** The guide of the WeChat activity task of the given rank (extra rank). */
public class WXTaskGuideActivity extends AppBoxBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "微信任务", "第" + (getIntent().getIntExtra("rank", 0) + 1) + "阶段：按提示在微信中完成任务即可领取奖励");
    }
}
