/*
 * A text button meant for a window overlay. A tap asks RedPacketManager for the plugin reward of
 * the held activity's package. startTimer rewrites the text each second with the watched and
 * maximum seconds, and reposition moves the view to the shared posX and posY. The caller supplies
 * the layout params and the showing flag, and calls releaseActivity when the page goes; that drops
 * the activity and stops the timer.
 */
package IxdaLor;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The floating button over a plugin page: it shows the plugin reading time of the game module
 * and, on a tap, asks the plugin reward (RedPacketManager.extractPluginReward) for that page.
 */
public class PluginFloatView extends TextView {
    /**
     * Static, so all instances share one position. Both values start at -1.
     */
    public static int posX = -1, posY = -1;
    private Activity activity;
    private WindowManager.LayoutParams params;
    private boolean showing;
    private CountDownTimer timer;

    public PluginFloatView(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        setGravity(Gravity.CENTER);
        setPadding(24, 16, 24, 16);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xFF7363FF);
        setText("试玩");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After releaseActivity the activity is null, and a tap does nothing.
                if (PluginFloatView.this.activity != null) {
                    RedPacketManager.getInstance().extractPluginReward(PluginFloatView.this.activity,
                            PluginFloatView.this.activity.getPackageName(), "plugin_float");
                }
            }
        });
    }

    public void setParams(WindowManager.LayoutParams params) { this.params = params; }
    public boolean isShowing() { return showing; }
    public void setIsShowing(boolean showing) { this.showing = showing; }

    public void releaseActivity() {
        activity = null;
        if (timer != null) {
            timer.cancel();
        }
    }

    public void reposition() {
        // Moves the view only when it has params, is marked showing and is attached.
        // updateViewLayout throws for a view that is not attached to the window manager.
        if (params != null && showing && getParent() != null) {
            params.x = posX;
            params.y = posY;
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
        }
    }

    /** Shows the plugin read seconds, once a second. */
    public void startTimer() {
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so the countdown runs until it is
        // cancelled. Each tick ignores the time remaining.
        timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                // For example, 30 seconds watched of 60 shows "30/60s".
                setText(AdLogger.getWatchedSeconds() + "/" + AdLogger.readMaxTime + "s");
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }
}
