/*
 * Handles the reply to a like or unlike request. On code 0 it flips the entity's like flag and
 * adjusts its count by one, with a toast. It reports the action and asks for a partial rebind of
 * the item on every parsed reply. A failed request does nothing.
 */
package IxdaLor;

import android.widget.Toast;

import c.l.a.video.smallvideo.bean.SmallVideoEntity;

import org.json.JSONException;
import org.json.JSONObject;

class LikeCallback extends ApiCallback {
    final ItemActionListener listener;
    final SmallVideoEntity entity;
    final int action;
    final int position;

    LikeCallback(ItemActionListener listener, SmallVideoEntity entity, int action, int position) {
        this.listener = listener;
        this.entity = entity;
        this.action = action;
        this.position = position;
    }

    @Override
    public void OnSucceed(String data) {
        try {
            JSONObject jSONObject = new JSONObject(data);
            int code = jSONObject.optInt("code");
            String msg = jSONObject.optString("msg");
            if (code == 0) {
                int like = entity.getLike_count();
                // The flag still holds the state from before the request: a liked video with 10
                // likes becomes 9 and unliked, and an unliked one with 10 becomes 11 and liked.
                if (entity.isIs_like()) {
                    like -= 1;
                    ToastUtils.show(listener.fragment.getContext(), "取消成功", Toast.LENGTH_SHORT);
                } else {
                    like += 1;
                    ToastUtils.show(listener.fragment.getContext(), "点赞成功", Toast.LENGTH_SHORT);
                }
                entity.setLike_count(like);
                entity.setIs_like(!entity.isIs_like());
            } else {
                ToastUtils.show(listener.fragment.getContext(), "请重试", Toast.LENGTH_SHORT);
            }
            SmallVideoReporter.reportLike(action, entity);
            listener.fragment.adapter.requestLikeRefresh();
            // Payload 1 asks the adapter for a partial rebind of this item instead of a full one.
            listener.fragment.recyclerView.getAdapter().notifyItemChanged(position, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnFailed(int status, String msg) {
    }
}
