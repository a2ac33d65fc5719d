/*
 * Builds a vertical list of two checkboxes whose starting state is read from the file_user_data
 * preferences. Any toggle rewrites both preference keys and sends both current values to the
 * server in one request, so what is shown, stored and sent stays in step.
 */
package c.l.a.views;

import IxdaLor.ApiCallback;
import IxdaLor.ApiClient;
import IxdaLor.PrefsHelper;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Recommendation settings: personalised news and small videos, each kept in the preferences and sent
 * to recommend_set when changed.
 */
public class UserSetRecommendActivity extends AppBoxBaseActivity implements CompoundButton.OnCheckedChangeListener {
    CheckBox news;
    CheckBox video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        news = box(root, "个性化资讯推荐", "news_recommend");
        video = box(root, "个性化小视频推荐", "small_video_recommend");
        setContentView(root);
    }

    private CheckBox box(LinearLayout root, String text, String key) {
        CheckBox box = new CheckBox(this);
        box.setText(text);
        // A key that was never written reads as true, so both recommendations start on for a new
        // user.
        box.setChecked(PrefsHelper.get("file_user_data", key, true));
        box.setOnCheckedChangeListener(this);
        root.addView(box);
        return box;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Both keys are written on every change, not only the one tapped, because one listener
        // serves both boxes and does not look at which button fired.
        PrefsHelper.put("file_user_data", "news_recommend", news.isChecked());
        PrefsHelper.put("file_user_data", "small_video_recommend", video.isChecked());
        // Each flag goes as "1" when checked and "0" otherwise; with news on and video off the
        // call sends ("1", "0"). Neither callback acts, so the stored choice stands whatever the
        // reply.
        ApiClient.getInstance().api.getInforRecommendInfo(news.isChecked() ? "1" : "0", video.isChecked() ? "1" : "0").enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String result) {
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
            }
        });
    }

    @Override
    protected String getPageId() {
        return "p_user_recommend";
    }
}
