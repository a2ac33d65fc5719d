/*
 * Counts against a fixed deadline on elapsedRealtime and posts its ticks to the main looper, so
 * callbacks run on the main thread and time spent asleep still counts. pause turns the deadline
 * back into time left, and resume and start set a new deadline from it.
 */
package IxdaLor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused and resumed: onTick every interval with the time left, then
 * onFinish. Pausing keeps the time left; resume goes on from there.
 */
public abstract class CountDownTimerCompat {
    private final long countDownInterval;
    private long millisLeft;
    private long stopAt;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Time left is measured rather than counted down, so late ticks do not make it drift.
            long left = stopAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                millisLeft = 0;
                onFinish();
                return;
            }
            onTick(left);
            // The last wait is cut to the time left: 2500 ms with a 1000 ms interval ticks at
            // 2500, 1500 and 500, then finishes.
            handler.postDelayed(this, Math.min(countDownInterval, left));
        }
    };

    public CountDownTimerCompat(long millisInFuture, long countDownInterval) {
        this.millisLeft = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized CountDownTimerCompat start() {
        go();
        return this;
    }

    public synchronized void pause() {
        if (running) {
            millisLeft = Math.max(0, stopAt - SystemClock.elapsedRealtime());
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    public synchronized void resume() {
        // After cancel or finish, millisLeft is 0, so resume does nothing.
        if (!running && millisLeft > 0) {
            go();
        }
    }

    public synchronized void cancel() {
        running = false;
        millisLeft = 0;
        handler.removeCallbacks(tick);
    }

    private void go() {
        running = true;
        stopAt = SystemClock.elapsedRealtime() + millisLeft;
        // Removing first keeps a single tick chain even when start is called twice.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }
}
