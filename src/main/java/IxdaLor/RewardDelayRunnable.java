/*
 * Holds the fields of a read report reply. When run later, it shows up to two RewardToast popups
 * in order: the coin line with the done text, then the next-reward line.
 */
package IxdaLor;

import c.l.a.AppBoxApplication;
import c.l.a.R;

/**
 * The coin popup of a feed read report, posted shortly after the reply: the coins earned (or the
 * new-user read count) with the read-done text, then the next-reward text.
 */
public class RewardDelayRunnable implements Runnable {
    private final String doneText, nextText, videoButton, rewardText;
    private final int readFlashCount, coin;
    private final boolean showReward;

    public RewardDelayRunnable(String doneText, int readFlashCount, int coin, boolean showReward, String nextText, String videoButton, String rewardText) {
        this.doneText = doneText;
        this.readFlashCount = readFlashCount;
        this.coin = coin;
        this.showReward = showReward;
        this.nextText = nextText;
        this.videoButton = videoButton;
        this.rewardText = rewardText;
    }

    @Override
    public void run() {
        // With showReward false nothing is shown at all, not even the next-reward text.
        if (!showReward) {
            return;
        }
        String coinName = AppBoxApplication.getAppContext().getString(R.string.coin);
        // A positive readFlashCount replaces coin: 3 and 20 show +3, while 0 and 20 show +20.
        int shown = readFlashCount > 0 ? readFlashCount : coin;
        RewardToast.show(AppBoxApplication.getAppContext(), R.drawable.flash_cion_img_toast, "+" + shown + coinName,
                StringUtils.isNotEmpty(doneText) ? doneText : "认真浏览会有更多奖励哟");
        // The second toast appears only with a non-empty nextText. A rewardText on its own shows
        // nothing.
        if (StringUtils.isNotEmpty(nextText)) {
            RewardToast.show(AppBoxApplication.getAppContext(), R.drawable.read_finished_icon, nextText, rewardText);
        }
    }
}
