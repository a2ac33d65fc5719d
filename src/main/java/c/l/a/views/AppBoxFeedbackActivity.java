/*
 * Shows a fixed title and hint through SimplePage and keeps the base activity's page reporting.
 */
package c.l.a.views;

import android.os.Bundle;

/** The feedback page of the bug task. */
public class AppBoxFeedbackActivity extends AppBoxBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "意见反馈", "请描述您遇到的问题，我们会尽快处理");
    }
}
