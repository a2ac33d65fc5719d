/*
 * Holds a package-visible switch, off unless set. start asks AdManager for a reward video on the
 * top activity only when the switch is on and an activity is on top; otherwise it does nothing.
 */
package IxdaLor;

/** Feature switches of the reward flows; yomob (the game ad network) is off here. */
public class FeatureFlags {
    private static final FeatureFlags instance = new FeatureFlags();
    static boolean yomobEnabled = false;

    public static FeatureFlags getInstance() {
        return instance;
    }

    public static boolean isYomobEnabled() {
        return yomobEnabled;
    }

    /** Starts the yomob game: it shows a reward video when yomob is on. */
    public void start() {
        // The top activity is looked up again for the call after this null check.
        if (yomobEnabled && AppStateManager.getInstance().getTopActivity() != null) {
            AdManager.getInstance().showRewardVideo(124, 1, null, AppStateManager.getInstance().getTopActivity(), "{}", "yomob");
        }
    }
}
