/*
 * Holds mutable static settings read across the app and fills the novice-guide part from the
 * server. loadNoviceGuide requests the centre config asynchronously. On a code of 1 with a data
 * object, it replaces guideStatus and the whole task list. isNovice reads both values, and
 * markGuideShown drops the head of the list, so steps are used up front to back.
 */
package IxdaLor;

import c.l.a.utils.GlobalConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide constants and the switches that the server's config answers set (page styles, the
 * red-packet and pop-up gates, the novice guide's steps).
 */
public class AppConstants {

    public static final String NOVICE_RED_PACKET = "novice";

    /** "0" hides the account-cancellation entry; agreement and privacy pages show when set. */
    public static String ACCOUNT_CANCELLATION_URL = "0";
    public static String USER_AGREEMENT_URL = "";
    public static String USER_PRIVACY_URL = "";

    /** "no_need" when the packet's window needs no automatic showing. */
    public static String dailyRedPacketFlag = "";
    public static String tinyRedPacketFlag = "";
    /** The novice guide: "no_need" once it needs no showing (the server's answer, or dismissed). */
    public static String guideStatus = "";

    /** Layout variants ("a", "b", "c") and title styles ("A"). */
    public static String feedTitleStyle = "";
    public static String titleFontStyle = "";
    public static String layoutVariant = "";
    public static String styleVariant = "";
    public static String navigationTag = "";
    public static String showRecommendDelete = "0";

    /** The novice guide's remaining steps; the first is the one to show. */
    public static List<NoviceTask> noviceTasks = new ArrayList<>();

    /**
     * One guide step as the server sends it: a task name, a step number and the name of the step
     * that follows.
     */
    public static class NoviceTask {
        String taskName;
        int step;
        String nextStep;

        public NoviceTask(String taskName, int step, String nextStep) {
            this.taskName = taskName;
            this.step = step;
            this.nextStep = nextStep;
        }

        public String getTaskName() {
            return taskName;
        }

        public int getStep() {
            return step;
        }

        public String getNextStep() {
            return nextStep;
        }
    }

    /** The user's novice guide from the server: its status and the steps still to show. */
    public static void loadNoviceGuide(String yid) {
        ApiClient.getInstance().api.getCenterThirdConfig(yid, GlobalConfig.getInstance().getChannelName()).enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    // Any other code, or a missing data object, leaves the previous status and
                    // steps untouched.
                    if (json.optInt("code") != 1 || data == null) {
                        return;
                    }
                    // A missing guide_status keeps the current value instead of clearing it.
                    guideStatus = data.optString("guide_status", guideStatus);
                    List<NoviceTask> tasks = new ArrayList<>();
                    JSONArray array = data.optJSONArray("novice_tasks");
                    // A missing array yields an empty list, which makes isNovice false.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        // getJSONObject throws if an element is not an object; the catch then
                        // drops the whole answer and keeps the old steps, because the list is
                        // assigned only after the loop.
                        JSONObject o = array.getJSONObject(i);
                        tasks.add(new NoviceTask(o.optString("task_name"), o.optInt("step"), o.optString("next_step")));
                    }
                    // The new list is assigned only once it is fully built, so a partial parse is
                    // never stored.
                    noviceTasks = tasks;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
            }
        });
    }

    /** A novice is a user with a guide step still to show. */
    public static boolean isNovice() {
        // Example: three steps with status "no_need" give false, and an empty list gives false
        // whatever the status is.
        return !noviceTasks.isEmpty() && !"no_need".equals(guideStatus);
    }

    /** The first step has been shown. */
    public static void markGuideShown() {
        // On an empty list this does nothing.
        if (!noviceTasks.isEmpty()) {
            noviceTasks.remove(0);
        }
    }
}
