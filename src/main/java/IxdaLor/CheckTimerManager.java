/*
 * A TextView added to the window manager as a floating red-packet button. updateState sets its
 * text from the seconds left and the packet state. startTimer drives a single static one-second
 * countdown for whichever button is current. The click handler either claims a finished packet
 * through RedPacketManager or toasts the time left. Dragging writes the static posX/posY and moves
 * the view through the layout params given by setParams, so every page's button shares one place;
 * releaseActivity drops the page and stops the countdown from updating this button.
 */
package IxdaLor;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The floating daily red-packet button over a page: it shows the time left on the current packet
 * (counting down each second) or "领取" once the packet is finished; a tap on a finished packet
 * claims it. It can be dragged; its place (posX/posY) is shared by all pages.
 */
public class CheckTimerManager extends TextView {
    /**
     * -1 until the first drag; static so a new page's button can reposition to where the last one
     * was left.
     */
    public static int posX = -1, posY = -1;
    /**
     * One timer and one current button for the whole app; startTimer replaces both.
     */
    private static CountDownTimer timer;
    private static CheckTimerManager current;
    private Activity activity;
    private WindowManager.LayoutParams params;
    private boolean showing;
    /**
     * -1 means no time is known yet: the text stays "红包" and a tap does nothing unless packState
     * is 2.
     */
    private long leftTime = -1;
    private int packState;
    private float downX, downY;

    public CheckTimerManager(Context context, Activity activity, boolean show) {
        super(context);
        this.activity = activity;
        setGravity(Gravity.CENTER);
        setPadding(24, 16, 24, 16);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xFFE53935);
        setText("红包");
        setVisibility(show ? VISIBLE : GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A packet is claimable when the state is 2 or the count has reached zero; with no
                // finished task the packet id sent is empty.
                if (packState == 2 || leftTime == 0) {
                    RedPacketManager.getInstance().openRedPacket(RedPacketManager.getInstance().getFinishedTask() == null ? ""
                            : RedPacketManager.getInstance().getFinishedTask().getPacketId(), new RedPacketManager.OpenCallback() {
                        @Override
                        public void onSucceed(double amount, String details, long crit, long coin, int diamond, int yomob, long cashCoin, boolean guide) {
                            if (CheckTimerManager.this.activity != null) {
                                // Only the amount and the coin count (cut to int) reach the
                                // dialog; the other reply fields are not passed on.
                                RedPacketOpenHelper.show(CheckTimerManager.this.activity, amount, "float_button", (int) coin);
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            ToastUtils.show(getContext(), message, Toast.LENGTH_SHORT);
                        }
                    });
                } else if (leftTime > 0) {
                    ToastUtils.show(getContext(), "红包倒计时" + format(leftTime), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private static String format(long seconds) {
        // Minutes and zero-padded seconds, e.g. 125 gives "2:05" and 3605 gives "60:05".
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }

    public void setParams(WindowManager.LayoutParams params) { this.params = params; }
    public boolean isShowing() { return showing; }
    public void setIsShowing(boolean showing) { this.showing = showing; }
    public void releaseActivity() { activity = null; if (current == this) current = null; }

    /** The state the provider reported: seconds left, packet type, state (2 finished), special task, page limit. */
    public void updateState(long leftTime, String packType, int packState, boolean special, int nastyLimit) {
        this.leftTime = leftTime;
        this.packState = packState;
        // Text by priority: "领取" when claimable, the countdown when time is left, else "红包".
        setText(packState == 2 || leftTime == 0 ? "领取" : leftTime > 0 ? format(leftTime) : "红包");
    }

    public void updateVisibility(boolean show, boolean animate) {
        // animate has no effect; the view just switches between VISIBLE and GONE.
        setVisibility(show ? VISIBLE : GONE);
    }

    public void reposition() {
        // Skipped before setParams, while not marked showing, or once the view is detached, since
        // updateViewLayout needs an attached view.
        if (params != null && showing && getParent() != null) {
            params.x = posX;
            params.y = posY;
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
        }
    }

    /** Counts this button's time down each second (one countdown for the front page). */
    public void startTimer() {
        stopTimer();
        current = this;
        // The duration only keeps the timer running; each tick takes one second off the current
        // button, e.g. 3 → 2 → 1 → 0. After that, ticks change nothing and the text reads "领取".
        timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                // Reads current on every tick, so a button released by releaseActivity stops
                // counting even though the timer keeps ticking.
                CheckTimerManager view = current;
                if (view != null && view.leftTime > 0) {
                    view.updateState(view.leftTime - 1, "", view.packState, false, -1);
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (params != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stores the finger's offset from the window's top-left so the button follows the
            // finger without jumping.
            downX = event.getRawX() - params.x;
            downY = event.getRawY() - params.y;
        } else if (params != null && event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // e.g. a finger at raw (300, 500) with offset (20, 10) puts the button at (280, 490).
            posX = (int) (event.getRawX() - downX);
            posY = (int) (event.getRawY() - downY);
            reposition();
        }
        // The event is still handed on, so the click listener keeps working.
        return super.onTouchEvent(event);
    }
}
