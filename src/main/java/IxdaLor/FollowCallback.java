/*
 * Handles the server reply to a follow request started by ItemActionListener. On code 0 it marks
 * the visible item's follow button as followed and fades it out. It sets is_follow on every loaded
 * video by the same author and, once the fade ends, refreshes the list through
 * FollowAnimationListener. The follow is reported for every parsed reply, and a failed request
 * shows a retry-later toast.
 */
package IxdaLor;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.R;
import c.l.a.video.smallvideo.bean.SmallVideoEntity;
import c.l.a.video.smallvideo.bean.VideoAdEntity;

import org.json.JSONException;
import org.json.JSONObject;

class FollowCallback extends ApiCallback {
    final ItemActionListener itemListener;
    final int position;
    final String authorId;
    final int action;
    final SmallVideoEntity entity;

    FollowCallback(ItemActionListener itemListener, int position, String authorId, int action, SmallVideoEntity entity) {
        this.itemListener = itemListener;
        this.position = position;
        this.authorId = authorId;
        this.action = action;
        this.entity = entity;
    }

    @Override
    public void OnSucceed(String data) {
        try {
            JSONObject jSONObject = new JSONObject(data);
            int code = jSONObject.optInt("code");
            String msg = jSONObject.optString("msg");
            if (code == 0) {

                ObjectAnimator an = null;
                View itemView = itemListener.fragment.recyclerView.
                        getLayoutManager().findViewByPosition(position);
                // An item that has scrolled off screen gets no button change and no fade. The
                // flags set below still show the change when the item binds again.
                if (itemView != null) {
                    TextView attentionView = (TextView) itemView.findViewById(R.id.tv_attention);
                    attentionView.setBackgroundResource(R.drawable.small_video_attentioned_bg);
                    attentionView.setText("已关注");
                    attentionView.setClickable(false);
                    // The button stays visible and clickable-off at full alpha for most of the
                    // 2000 ms and then fades to 0.
                    an = ObjectAnimator.ofFloat(attentionView, "alpha", new float[]{1.0f, 1.0f, 1.0f, 0.0f});
                    an.setDuration(2000);
                    an.start();
                }
                // Ad entries have no smallVideoEntity and are skipped. Every video by this author
                // is marked, not just the one tapped.
                for (VideoAdEntity entry : itemListener.fragment.videoList) {
                    if (entry.smallVideoEntity != null && entry.smallVideoEntity.getAuthor_id().equals(authorId)) {
                        entry.smallVideoEntity.setIs_follow(true);
                    }
                }
                // The adapter's follow-refresh flag and the end-of-fade refresh are set only when
                // an animation was started.
                if (an != null) {
                    itemListener.fragment.adapter.setFollowRefresh(true);
                    an.addListener(new FollowAnimationListener(this));
                }
            } else {
                ToastUtils.show(itemListener.fragment.getContext(), "请重试", Toast.LENGTH_SHORT);
            }
            // Reported whatever the reply code, as long as the reply parses.
            SmallVideoReporter.reportFollow(action, entity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnFailed(int status, String msg) {
        ToastUtils.show(itemListener.fragment.getContext(), "请求失败,请稍后再试", Toast.LENGTH_LONG);
    }
}
