/*
 * Static snapshot of the red-packet game's read progress, copied in one step from the fields
 * AdLogger holds. needShowReward reads only this snapshot, so it reflects the last update call.
 */
package IxdaLor;

/**
 * The read state of the red-packet game page (channel "red_game", an X5 page whose income page is
 * x5Url): its read timer and rounds, as the server's answer to the game's read report left them.
 */
public class RedPacketGameState {
    public static long readMaxTime;
    public static long readLeftTime;
    public static int readCount;
    public static int totalCount;
    public static int coinNum;
    public static String x5Url = "";
    public static String debugTag = "";

    /** Takes the game's read report answer (the plugin read report, kept in AdLogger). */
    static void update() {
        readMaxTime = AdLogger.readMaxTime;
        readLeftTime = AdLogger.readLeftTime;
        readCount = AdLogger.readCount;
        totalCount = AdLogger.totalCount;
        coinNum = AdLogger.coinNum;
        // x5Url is taken from AdLogger.balances.
        x5Url = AdLogger.balances;
    }

    /** A round is read out and rounds are left to claim. */
    public static boolean needShowReward() {
        // Example: max 60, left 0 and count 2 of 5 give true. A readMaxTime of 0 means no timer
        // was given, so the result is false.
        return readMaxTime > 0 && readLeftTime <= 0 && readCount < totalCount;
    }
}
