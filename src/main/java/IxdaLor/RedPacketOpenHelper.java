/*
 * Shows the red-packet dialogs, and only on a live activity: each dialog method returns quietly
 * when the activity is null or finishing. openNovicePacket asks RedPacketManager to open the
 * novice task's packet directly, passes the reward fields on to showOpenResult, and refreshes the
 * task list. showOpenResult and show put only the positive amounts into the message, and
 * showOpenResult can add a button that leads to the withdraw page.
 */
package IxdaLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import c.l.a.R;
import c.l.a.model.RedPacket;

/**
 * The popups of the red packets: the started packet (its timer runs, claim when it ends), the
 * opened packet's reward, and plain reward notes.
 */
public class RedPacketOpenHelper {

    /** A packet was started: tells how long until it can be claimed ("choose_app": pick an app to use). */
    public static void openPacket(Activity activity, RedPacket packet, String mode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        long seconds = packet.getLeftTime();
        // Mode "choose_app" takes priority over any time. Otherwise 125 s left reads as 2分5秒, and
        // 0 or less gives the text without a time.
        String message = "choose_app".equals(mode) ? "选择一个应用使用，计时结束即可领取红包"
                : seconds > 0 ? "红包已开启，" + (seconds / 60) + "分" + (seconds % 60) + "秒后可领取" : "红包已开启，计时结束即可领取";
        new AlertDialog.Builder(activity).setTitle(packet.getName()).setMessage(message).setPositiveButton("知道了", null).show();
    }

    /** The novice packet opens at once. */
    public static void openNovicePacket(final Activity activity, String from) {
        RedPacketManager.getInstance().openRedPacketDirect(RedPacketManager.getInstance().getNoviceTaskId(), new RedPacketManager.OpenCallback() {
            @Override
            public void onSucceed(double amount, String details, long crit, long coin, int diamond, int yomob, long cashCoin, boolean guide) {
                showOpenResult(activity, amount, details, crit, coin, diamond, yomob, cashCoin, "novice", guide);
                // The task list is refreshed only after a successful open. A failure just shows
                // the message.
                RedPacketManager.getInstance().refreshTaskList();
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.show(activity, message, Toast.LENGTH_SHORT);
            }
        });
    }

    /** The reward of an opened packet: cash, its details, coins and the critical bonus. */
    public static void showOpenResult(Activity activity, double amount, String details, long crit, long coin, int diamond,
                                      int yomob, long cashCoin, String type, boolean guideToCash) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // Each part is added only when it is above zero. Cash prints as a double, so 1.5 shows
        // +1.5元.
        if (amount > 0) {
            text.append("+").append(amount).append("元\n");
        }
        if (coin > 0) {
            text.append("+").append(coin).append(activity.getString(R.string.coin_name)).append("\n");
        }
        if (crit > 0) {
            // crit gets its own line and is not added into coin here.
            text.append("暴击+").append(crit).append("\n");
        }
        text.append(details == null ? "" : details);
        // trim drops the trailing newline when details is null or empty. An all-zero reward with
        // no details leaves an empty message.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("恭喜获得红包").setMessage(text.toString().trim())
                .setPositiveButton("知道了", null);
        if (guideToCash) {
            // The withdraw source tag is "red_packet_" plus type, for example red_packet_novice
            // for the novice packet.
            builder.setNegativeButton("去提现", (d, w) -> c.l.a.views.AppBoxWithdrawActivityNew.startWithDrawActivity(activity, "red_packet_" + type));
        }
        builder.show();
    }

    /** A plain reward note: cash and coins won on a page. */
    public static void show(Activity activity, double cash, String from, int flashCoin) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Example: cash 0.3 and flashCoin 50 give "+0.3元 +50" followed by the coin name. With cash
        // 0 the first part is empty, and trim removes any leftover space.
        String text = (cash > 0 ? "+" + cash + "元 " : "") + (flashCoin > 0 ? "+" + flashCoin + activity.getString(R.string.coin_name) : "");
        new AlertDialog.Builder(activity).setTitle("恭喜获得奖励").setMessage(text.trim()).setPositiveButton("知道了", null).show();
    }
}
