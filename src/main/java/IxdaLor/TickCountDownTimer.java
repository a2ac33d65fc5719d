/*
 * CountDownTimer that reposts each tick and the finish through a Handler to a TickListener,
 * converting the remaining time to whole seconds. setListener must be called before start, since
 * handleMessage calls the listener without a null check.
 */
package IxdaLor;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

public class TickCountDownTimer extends CountDownTimer {
    private static final String tag = TickCountDownTimer.class.getSimpleName();
    private TickListener listener;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    listener.onTick(msg.arg1);
                    break;
                case 2:
                    listener.onFinish();
                    break;
                default:
                    break;
            }
        }
    };

    public TickCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        Message msg = new Message();
        msg.what = 1;
        // The cast applies before the division and the result truncates: 9500 ms remaining gives
        // 9.
        msg.arg1 = (int) millisUntilFinished / 1000;
        handler.sendMessage(msg);
    }

    @Override
    public void onFinish() {
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
    }
}
