/*
 * Turns taps on a video's like, admire and follow controls into server requests whose replies go
 * to LikeCallback, AdmireCallback or FollowCallback, all of which update the fragment's list. Like
 * and admire need a logged-in user and open the login screen otherwise. Follow is sent without a
 * login check.
 */
package IxdaLor;

import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.video.smallvideo.bean.SmallVideoEntity;
import c.l.a.views.AppBoxLoginActivity;

import java.util.HashMap;

class ItemActionListener implements VideoListAdapter.ItemActionListener {
    final AttentionVideoFragment fragment;

    ItemActionListener(AttentionVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLikeClick(int position, SmallVideoEntity smallVideoEntity) {
        if (UserManager.getInstance().isLoggedIn()) {
            boolean isLike = smallVideoEntity.isIs_like();
            // The action sent is the reverse of the current state: 1 when the video is not yet
            // liked, 0 to undo a like.
            int action = isLike ? 0 : 1;
            String actionInfo = "" + action;
            HashMap<String, Integer> data = new HashMap<>();
            data.put("action", action);
            // Video ids must be numeric strings, or parseInt throws NumberFormatException.
            data.put("video_id", Integer.parseInt(smallVideoEntity.get_id()));
            ApiClient.getInstance().api.getYouKuLikeInfoData(data).enqueue(new LikeCallback(this, smallVideoEntity, action, position));
            return;
        }
        fragment.startActivity(AppBoxLoginActivity.newIntent(fragment.getContext()));
    }

    @Override
    public void onAdmireClick(int position, SmallVideoEntity smallVideoEntity) {
        if (UserManager.getInstance().isLoggedIn()) {
            // A balance below the cost may be out of date, so the user info is refreshed first.
            // AdmireLoginCallback checks again and sends the request only if the fresh balance is
            // enough.
            if (UserManager.getInstance().getCoinBalance() < smallVideoEntity.getAdmire_cost()) {
                UserManager.getInstance().refreshUserInfo(false, new AdmireLoginCallback(this, position, smallVideoEntity));
                return;
            }
            ToastUtils.cancel();
            if (UserManager.getInstance().getCoinBalance() < smallVideoEntity.getAdmire_cost()) {
                ToastUtils.show(AppBoxApplication.getAppContext(), "余额不足!", Toast.LENGTH_SHORT);
                return;
            }
            HashMap<String, Integer> data = new HashMap<>();
            data.put("admire_cost_id", smallVideoEntity.getAdmire_cost_id());
            data.put("video_id", Integer.parseInt(smallVideoEntity.get_id()));
            ApiClient.getInstance().api.getYouKuAnimationInfoData(data).enqueue(new AdmireCallback(fragment, position, smallVideoEntity));
            return;
        }
        fragment.startActivity(AppBoxLoginActivity.newIntent(fragment.getContext()));
    }

    @Override
    public void onFollowClick(int position, SmallVideoEntity smallVideoEntity) {
        ToastUtils.cancel();
        boolean isFollow = smallVideoEntity.isIs_follow();
        int action = isFollow ? 0 : 1;
        String actionInfo = "" + action;
        HashMap<String, Object> data = new HashMap<>();
        data.put("action", action);
        String authorId = smallVideoEntity.getAuthor_id();
        // follow_id is sent only when the author id is non-empty.
        if (!StringUtils.isEmpty(authorId)) {
            data.put("follow_id", authorId);
        }
        data.put("from_item_id", Integer.parseInt(smallVideoEntity.get_id()));
        ApiClient.getInstance().api.getYouKuFollowInfoData(data).enqueue(new FollowCallback(this, position, authorId, action, smallVideoEntity));
    }
}
