/*
 * Finishes an admire after the user's info has been refreshed. On a logged-in result it checks the
 * coin balance against the video's cost again, then either shows a low-balance toast or sends the
 * admire request handled by AdmireCallback. A false result does nothing.
 */
package IxdaLor;

import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.video.smallvideo.bean.SmallVideoEntity;

import java.util.HashMap;

class AdmireLoginCallback implements UserManager.LoginResultCallback {
    final ItemActionListener itemListener;
    final int position;
    final SmallVideoEntity entity;

    AdmireLoginCallback(ItemActionListener itemListener, int position, SmallVideoEntity entity) {
        this.itemListener = itemListener;
        this.position = position;
        this.entity = entity;
    }

    @Override
    public void onLoginResult(boolean isLogin) {
        if (isLogin) {
            ToastUtils.cancel();
            if (UserManager.getInstance().getCoinBalance() < entity.getAdmire_cost()) {
                ToastUtils.show(AppBoxApplication.getAppContext(), "余额不足!", Toast.LENGTH_SHORT);
            } else {
                HashMap<String, Integer> data = new HashMap<>();
                data.put("admire_cost_id", entity.getAdmire_cost_id());
                // Video ids must be numeric strings, because parseInt throws NumberFormatException
                // otherwise.
                data.put("video_id", Integer.parseInt(entity.get_id()));
                ApiClient.getInstance().api.getYouKuAnimationInfoData(data).enqueue(new AdmireCallback(itemListener.fragment, position, entity));
            }
        }
    }
}
