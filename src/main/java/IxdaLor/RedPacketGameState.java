package IxdaLor;

/**
 * The read state of the red-packet game page (an X5 page at x5Url): its read timer and rounds.
 */
public class RedPacketGameState {
    public static long readMaxTime;
    public static long readLeftTime;
    public static int readCount;
    public static int totalCount;
    public static int coinNum;
    public static String x5Url = "";
    public static String debugTag = "";

    /** A round is read out and rounds are left to claim. */
    public static boolean needShowReward() {
        return readMaxTime > 0 && readLeftTime <= 0 && readCount < totalCount;
    }
}
