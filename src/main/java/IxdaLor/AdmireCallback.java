/*
 * Handles the server reply to an admire (tip) request for one video. On success it updates the
 * visible item: it sets the coin total text, plays the one-shot reward frame animation and fades
 * in a "+" image chosen by cost tier. It then reports the reward. Other reply codes show toasts,
 * and a failed request shows a retry-later toast.
 */
package IxdaLor;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.video.smallvideo.bean.SmallVideoEntity;

import org.json.JSONException;
import org.json.JSONObject;

class AdmireCallback extends ApiCallback {
    final AttentionVideoFragment fragment;
    final int position;
    final SmallVideoEntity entity;

    AdmireCallback(AttentionVideoFragment fragment, int position, SmallVideoEntity entity) {
        this.fragment = fragment;
        this.position = position;
        this.entity = entity;
    }

    @Override
    public void OnSucceed(String data) {
        try {
            JSONObject jSONObject = new JSONObject(data);
            int code = jSONObject.optInt("code");
            // Only code 0 counts as success. The admires total is read from the data object, which
            // must be present for the reply to be parsed.
            if (code == 0) {
                int admires = jSONObject.optJSONObject("data").optInt("admires");
                View itemView = fragment.recyclerView.getLayoutManager().findViewByPosition(position);
                // When the item has scrolled off screen, its view is not laid out. The reward is
                // still reported, but no view is touched.
                if (itemView == null) {
                    SmallVideoReporter.reportReward(entity);
                    return;
                }
                // Each lookup by position returns the same item view that was checked for null
                // above.
                TextView coinView = (TextView) fragment.recyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_coin);
                StringBuilder append = new StringBuilder().append(admires);
                // With admires 120 the text becomes "120" followed by the coin string and "  >".
                coinView.setText(append.append(fragment.getString(R.string.coin) + "  >").toString());

                ImageView rewardView = (ImageView) fragment.recyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.iv_reward_animation);
                rewardView.setBackgroundResource(R.drawable.small_reward_animation);
                AnimationDrawable drawable = (AnimationDrawable) rewardView.getBackground();
                // One-shot makes the frame animation stop on its last frame instead of looping.
                // setVisible with restart true rewinds it before start.
                drawable.setOneShot(true);
                drawable.setVisible(true, true);
                drawable.start();

                ImageView add = (ImageView) fragment.recyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.iv_add);
                // A cost id of 1 shows the ten image, and every other id shows the one-hundred
                // image.
                if (entity.getAdmire_cost_id() == 1) {
                    add.setImageResource(R.drawable.small_add_ten);
                } else {
                    add.setImageResource(R.drawable.small_add_one_hundred);
                }
                add.setVisibility(View.VISIBLE);
                // The alpha goes from 0 to 1, holds, and returns to 0 over 2000 ms. The view stays
                // VISIBLE afterwards but transparent.
                ObjectAnimator an = ObjectAnimator.ofFloat(add, "alpha", new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f});
                an.setDuration(2000);
                an.start();
                SmallVideoReporter.reportReward(entity);
            } else if (code == -1010) {
                ToastUtils.show(AppBoxApplication.getAppContext(), "今日赞赏数达到上限", Toast.LENGTH_SHORT);
            } else if (code == -1011) {
                ToastUtils.show(AppBoxApplication.getAppContext(), "支付失败:余额不足", Toast.LENGTH_SHORT);
            } else {
                ToastUtils.show(AppBoxApplication.getAppContext(), "请重试", Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnFailed(int status, String msg) {
        ToastUtils.show(fragment.getContext(), "请求失败,请稍后再试", Toast.LENGTH_LONG);
    }
}
