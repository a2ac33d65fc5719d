/*
 * Holds one reading-reward reply as plain public fields. ReadTask.requestReadInfo fills them from
 * the reply's data object, and the countdown and display code read them back through the getters.
 */
package IxdaLor;

public class ReadRewardInfo {

    /**
     * -1 means the reply carried no circle_times, in which case ReadTask advances its own circle
     * counter instead of replacing maxCircle.
     */
    public int circleTimes = -1;
    public int extractFlashCoin;
    public int needReadTime;
    public int readCount;
    public int totalCount;
    public int totalTime;
    /**
     * Compared against 1 to choose between in-view reward texts and a toast.
     */
    public int incentiveVideoOpen = 0;

    private int timeLeft = 0;


    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public int getCircleTimes() {
        return circleTimes;
    }

    public int getExtractFlashCoin() {
        return extractFlashCoin;
    }

    public int getNeedReadTime() {
        return needReadTime;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getIncentiveVideoOpen() {
        return incentiveVideoOpen;
    }
}
