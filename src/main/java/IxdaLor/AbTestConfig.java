package IxdaLor;

/**
 * The A/B settings of the reading rewards: the circle style, the ad-card reward mode ("A" none,
 * "B" progress, "C" countdown, "D"), its interval, the ad rate and the read gate.
 */
public class AbTestConfig {
    private static final AbTestConfig instance = new AbTestConfig();
    public static boolean readGateEnabled = false;
    static boolean smallCircleStyle = false;
    String rewardMode = "A", rewardInterval = "15", adDetailMode = "1";
    double adRate = 0.0;

    public static AbTestConfig getInstance() { return instance; }
    public static boolean isSmallCircleStyle() { return smallCircleStyle; }
    public String getRewardMode() { return rewardMode; }
    public String getRewardInterval() { return rewardInterval; }
    public String getAdDetailMode() { return adDetailMode; }
    public double getAdRate() { return adRate; }
}
