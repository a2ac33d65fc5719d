/*
 * Server-synced state for a fishing mini-game: it queues game event strings, uploads them in
 * batches, and uses the server's tax value to roll hit chances. uploadSequence moves the queue
 * into a snapshot under a lock and posts it. On failure the snapshot is put back in front of newer
 * entries, and after three failures in a row a blocking dialog is shown that closes the activity.
 * The same response also updates the coin balance and the cashExchangeEnabled flag used by
 * exchangeCoins. setLevel must be called first, because uploads do nothing while level is null.
 */
package IxdaLor;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.views.MinGameLandscapeX5Activity;
import c.l.a.views.customviews.DialogHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class GameCoinManager {
    /**
     * Every access locks the list object itself, so addLog can run on other threads while an
     * upload is in flight.
     */
    private static ArrayList<String> pendingLogs = new ArrayList<>();
    /**
     * Counts failures in a row; a successful parse resets it to 0.
     */
    private static int failCount = 0;
    /**
     * Counts calls that found no logs; when it reaches exactly 10, an upload is sent anyway.
     */
    private static int emptyCount = 0;
    /**
     * A value of 0 means no sync has succeeded yet, and the duration is then sent as "0".
     */
    private static long lastSyncTime = 0;
    /**
     * Stays 0 until the first successful sync. While it is 0, every call uploads, and both roll
     * methods compute a chance of 0, so they almost never return true.
     */
    private static double tax = 0;
    private static boolean cashExchangeEnabled = true;
    private static Dialog dialog = null;
    private static String level = null;

    public static void addLog(String s) {
        synchronized (pendingLogs) {
            pendingLogs.add(s);
        }
    }

    /**
     * Prepends the failed batch so it stays ahead of any logs added while the request was pending,
     * keeping the original order.
     */
    private static void restoreLogs(ArrayList<String> logs) {
        synchronized (pendingLogs) {
            pendingLogs.addAll(0, logs);
        }
    }

    /**
     * Clears the counters and server-derived values, but not level or dialog.
     */
    public static void reset() {
        pendingLogs = new ArrayList<>();
        failCount = 0;
        emptyCount = 0;
        lastSyncTime = 0;
        tax = 0;
        cashExchangeEnabled = true;
    }

    public static void setLevel(String level) {
        GameCoinManager.level = level;
    }

    public static void uploadSequence(final Activity activity) {
        if (level == null) return;
        final ArrayList<String> temp;
        synchronized (pendingLogs) {
            temp = (ArrayList<String>) pendingLogs.clone();
            pendingLogs.clear();
        }
        // After three failures, if the dialog is already open the batch is put back and nothing is
        // sent. Otherwise the dialog is shown and the upload below still goes ahead.
        if (failCount >= 3 && activity != null) {
            if (dialog != null && dialog.isShowing()) {
                restoreLogs(temp);
                return;
            }
            dialog = DialogHelper.showOneBtnDialog(activity, "网络异常，请退出重试", "确定", -1, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
        if (temp.size() == 0) emptyCount++;
        // Uploads when there are logs, while tax is still 0, or on exactly the tenth empty call in
        // a row.
        if (temp.size() > 0 || tax == 0 || emptyCount == 10) {
            // The number of milliseconds since the last successful sync, sent as a string.
            long duration = lastSyncTime == 0 ? 0 : System.currentTimeMillis() - lastSyncTime;
            //埋点上报
            temp.toString();
            String sdur = "" + duration;

            ApiClient.getInstance().api.postFishingGame(UserManager.getInstance().getUserToken(), temp.toString(), sdur, level).enqueue(new ApiCallback() {
                @Override
                public void OnSucceed(String responses) {
                    try {
                        // A missing data, tax, cash_exchange or flash_coin field throws, and is
                        // counted as a failure, just like a network error.
                        JSONObject jo = new JSONObject(responses);
                        JSONObject data = jo.getJSONObject("data");
                        tax = data.getDouble("tax");
                        cashExchangeEnabled = data.getBoolean("cash_exchange");
                        long coin = data.getLong("flash_coin");
                        UserManager.getInstance().setGameCoin(coin);
                        MinGameLandscapeX5Activity.updateGameCoin(coin);

                        failCount = 0;
                        emptyCount = 0;
                        lastSyncTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        failCount++;
                        restoreLogs(temp);
                    }
                }

                @Override
                public void OnFailed(int errorType, String msg) {
                    failCount++;
                    restoreLogs(temp);
                }
            });
        }
    }

    //根据db数据算几率
    public static boolean rollLevelChance(int currentCoin, int level) {
        // Levels 1 to 7 map to a db weight; any other level leaves db at 0 and the chance at 0.
        // For level 3, tax 2 and currentCoin 100: 0.85 × 200 × 0.4 / 100 = 0.68. With currentCoin
        // 0, the chance is Infinity or NaN, and random > chance is false for both, so the method
        // returns true.
        double chance = 0;
        int db = 0; //流设定
        switch (level) {
            case 1:
                db = 20;
                break;
            case 2:
                db = 100;
                break;
            case 3:
                db = 200;
                break;
            case 4:
                db = 300;
                break;
            case 5:
                db = 500;
                break;
            case 6:
                db = 1000;
                break;
            case 7:
                db = 2000;
                break;
        }
        chance = ((double) 1 - (double) level * 0.05d) * ((double) db) * ((double) tax * (double) tax / 10d) / ((double) currentCoin);
        double random = Math.random();
        String chanceMessage = tax + "=====i===" + chance + "===random===" + random;
        if (random > chance) {
            return false;
        }
        return true;
    }

    //根据子弹等级算几率
    public static boolean rollBulletHit(int currentCoin, int bulletLevel, int bulletCoin) {
        double chance = 0;
        // Uses the same formula with bulletCoin in place of db. For bulletLevel 2, bulletCoin 10,
        // tax 1 and currentCoin 50: 0.9 × 10 × 0.1 / 50 = 0.018. A chance of 1 or more always
        // hits.
        chance = ((double) 1 - (double) bulletLevel * 0.05d) * ((double) bulletCoin) * ((double) tax * (double) tax / 10d) / ((double) currentCoin);
        double random = Math.random();
        String chanceMessage = tax + "=====i===" + chance + "===random===" + random;
        if (random > chance) {
            return false;
        }
        return true;
    }

    //上报兑换
    public static void exchangeCoins(Activity activity) {
        // The exchange dialog only opens when cash exchange is enabled and a tip text exists.
        // Every other case shows the insufficient-coins toast.
        if (cashExchangeEnabled && !TextUtils.isEmpty(UserManager.getInstance().exchangeTip)) {
            DialogHelper.showLeftAndRightBtnDialog(activity, "提示", UserManager.getInstance().exchangeTip, "取消", "确定", -1, null, new DialogHelper.DialogBtnClickListener() {
                @Override
                public void clickLeftBtn() {

                }

                @Override
                public void clickRightBtn() {
                    // The server message is shown as a toast for every code, but the in-game coin
                    // display is updated only when the code is 1. UserManager's stored coin is not
                    // changed here.
                    ApiClient.getInstance().api.exchangeCash(UserManager.getInstance().getUserToken()).enqueue(new ApiCallback() {
                        @Override
                        public void OnSucceed(String responses) {
                            try {
                                JSONObject jo = new JSONObject(responses);
                                int code = jo.getInt("code");
                                String msg = jo.getString("message");
                                if (code == 1) {
                                    JSONObject data = jo.getJSONObject("data");
                                    int coin = data.getInt("flash_coin");
                                    MinGameLandscapeX5Activity.updateGameCoin(coin);
                                }
                                ToastUtils.show(AppBoxApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                            } catch (Exception e) {
                                ToastUtils.show(AppBoxApplication.getInstance(), "兑换失败", Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void OnFailed(int errorType, String msg) {
                            ToastUtils.show(AppBoxApplication.getInstance(), "兑换失败", Toast.LENGTH_SHORT);
                        }
                    });
                }
            });
        } else {
            ToastUtils.show(AppBoxApplication.getInstance(), activity.getString(R.string.coin_name) + "不足", Toast.LENGTH_SHORT);
        }
    }
}
