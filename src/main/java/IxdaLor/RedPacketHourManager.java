/*
 * Singleton that tracks the hourly red packet for any number of HourListener views. refresh asks
 * the server for can_receive, flash_amount and remain_seconds. startCountdown then runs a
 * one-second CountDownTimer that pushes each tick to listeners and calls refresh again at zero.
 * showWindow claims the packet only when canReceive is set, shows the result in a dialog, and then
 * queries the state and the user balance again. The waiting flag stops a new state query while a
 * request is out. Only getInstance is synchronized.
 */
package IxdaLor;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.widget.Toast;

import c.l.a.views.AppBoxHomeActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The hourly red packet: asks the server when the next one opens, counts down to it, and claims
 * it. Listeners hear each change of the text and state.
 */
public class RedPacketHourManager {
    public interface HourListener {
        void onRefresh();
    }

    private static RedPacketHourManager instance;
    private final List<HourListener> listeners = new ArrayList<>();
    private boolean canReceive = false;
    private long remainingSeconds = 0;
    private int coins = 0;
    private boolean waiting = false;
    private CountDownTimer timer;

    public static synchronized RedPacketHourManager getInstance() {
        if (instance == null) {
            instance = new RedPacketHourManager();
        }
        return instance;
    }

    public boolean canReceive() {
        return canReceive;
    }

    /** True while a request to the server is under way. */
    public boolean isWaiting() {
        return waiting;
    }

    public String getDisplayText() {
        if (canReceive) {
            return "整点红包";
        }
        // A negative remainder is clamped to 0. Minutes are not capped, so 3725 s shows 62:05.
        long s = Math.max(0, remainingSeconds);
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    public void addListener(HourListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HourListener listener) {
        listeners.remove(listener);
    }

    /** Asks the server for the packet's state. */
    public void refresh() {
        // Drops the call while a state or claim request is pending, so a timer finishing during a
        // claim does not start a second query.
        if (waiting) {
            return;
        }
        waiting = true;
        ApiClient.getInstance().api.getHourEnvelopeInfo().enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String result) {
                waiting = false;
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    if (data != null) {
                        canReceive = data.optBoolean("can_receive");
                        coins = data.optInt("flash_amount");
                        // Starting the countdown also replaces any running timer. A missing field
                        // reads as 0, which stops the countdown.
                        startCountdown(data.optLong("remain_seconds"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Listeners hear about success, an unparsable body and failure alike, so they can
                // clear a loading state.
                notifyListeners();
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
                waiting = false;
                notifyListeners();
            }
        });
    }

    private void startCountdown(long seconds) {
        // Cancelling first means only one timer ever updates remainingSeconds.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        remainingSeconds = seconds;
        // No timer runs while the packet can be claimed or the wait is already over. The text then
        // shows the label or 00:00.
        if (canReceive || seconds <= 0) {
            return;
        }
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value: 59500 ms shows 59 s.
                remainingSeconds = millisUntilFinished / 1000;
                notifyListeners();
            }

            @Override
            public void onFinish() {
                remainingSeconds = 0;
                // At zero the server is asked again rather than setting canReceive locally, so the
                // server decides when the packet opens.
                refresh();
            }
        };
        timer.start();
    }

    private void notifyListeners() {
        // Iterates over a copy, so a listener may add or remove itself inside onRefresh.
        for (HourListener l : new ArrayList<>(listeners)) {
            l.onRefresh();
        }
    }

    /** Claims the packet and shows what it gave; auto tells that the home opened it by itself. */
    public void showWindow(final boolean auto, final AppBoxHomeActivity activity) {
        // When the packet is not open yet, only a toast with the current countdown text is shown
        // and no request is made.
        if (!canReceive) {
            ToastUtils.show(activity, "下一个整点红包 " + getDisplayText() + " 后开启", Toast.LENGTH_SHORT);
            return;
        }
        // This also blocks refresh until the claim gets its answer.
        waiting = true;
        ApiClient.getInstance().api.getStartRedPackTime().enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String result) {
                waiting = false;
                String message;
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    // Success needs code 1 and a data object. The amount falls back to the last
                    // known coins. Otherwise the server's message is shown.
                    message = json.optInt("code") == 1 && data != null
                            ? "恭喜获得" + data.optInt("flash_amount", coins) + "欢乐币"
                            : json.optString("message");
                } catch (Exception e) {
                    message = "领取失败，请稍后再试";
                }
                // The reply may arrive after the activity has closed. The dialog is skipped then,
                // but the state and balance are still refreshed.
                if (!activity.isFinishing()) {
                    new AlertDialog.Builder(activity).setTitle("整点红包").setMessage(message)
                            .setPositiveButton("知道了", null).show();
                }
                refresh();
                UserManager.getInstance().refreshBalance();
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
                waiting = false;
                // On failure waiting is cleared, but no refresh or listener notice follows, so
                // listeners keep the state from before the claim.
                ToastUtils.show(activity, errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }
}
