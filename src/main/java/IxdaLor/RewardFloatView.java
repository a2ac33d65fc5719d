/*
 * Small overlay holding one reward image, inflated from the second context's resources and hidden
 * at first. Tapping the image hides the view, and when a listener is set it also marks clicked,
 * notifies the listener and stops the FloatingRewardBox animation.
 */
package IxdaLor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import c.l.a.R;

/**
 * 奖励悬浮窗口
 */
public class RewardFloatView extends FrameLayout {
    private Context appContext;
    private Context resourceContext;
    private ImageView rewardImage;
    private RewardClickListener listener;
    public boolean clicked = false;
    private View contentView;
    /**
     * The tap handler reads the field set by setRewardFloatListener, so a listener must be set
     * through that method to receive taps.
     */
    public RewardFloatView(Context context, Context context2, RewardClickListener listener) {
        super(context);
        appContext = context;
        resourceContext = context2;
        Object hookValue = null;
        ResourceHelper.prepare(resourceContext);
        try {
            hookValue = ResourceHelper.acquire(resourceContext.getResources());
            removeAllViews();
            if (contentView == null) {
                contentView = LayoutInflater.from(resourceContext).inflate(
                        R.layout.window_reward_float, null);
            }
            this.rewardImage = (ImageView) contentView.findViewById(R.id.iv_reward_float);
            ImageLoader.loadImage(rewardImage, R.drawable.ad_reward_float_box);
            this.addView(contentView);
            setVisibility(View.GONE);
            rewardImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setVisibility(View.GONE);
                    postInvalidate();
                    // Without a listener the tap only hides the view, and clicked stays false.
                    if (RewardFloatView.this.listener != null) {
                        clicked = true;
                        RewardFloatView.this.listener.onRewardClick(v);
                        FloatingRewardBox.stopAnimation();
                    }
                }
            });
        } catch (Exception e) {
            // The message is kept only in a local; on failure the view can be left without its
            // image.
            String log = "11 "+e.getMessage();
        } finally {
            if (hookValue != null) {
                ResourceHelper.release(resourceContext.getResources(), hookValue);
            }
        }
    }

    public void setRewardFloatListener(RewardClickListener listener) {
        this.listener = listener;
    }

    public void hideReward() {
        // Posted, so the change runs on the view's UI thread whatever thread calls this.
        post(new Runnable() {

            @Override
            public void run() {
                setVisibility(View.GONE);
                postInvalidate();
            }
        });
    }

    public void releaseContext() {
        appContext = null;
    }

    public static interface RewardClickListener {

        void onRewardClick(View v);

    }
}
