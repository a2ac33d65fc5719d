/*
 * Holds one quiz question read from a JSON object; parse is the only place its fields are set, and
 * it rejects objects that cannot form a question.
 */
package IxdaLor;

import org.json.JSONArray;
import org.json.JSONObject;

/** A live-room quiz question: its title, two or more options, the reward text, its record id and timeout. */
public class LiveQuestion {
    private String title, rewardText;
    private String[] options;
    private int recordId, timeout;

    /** Null when the object holds no question (no title or fewer than two options). */
    public static LiveQuestion parse(JSONObject o) {
        // A missing title reads as an empty string through optString, so a missing title and an
        // empty one are both rejected.
        if (o == null || o.optString("title").isEmpty()) {
            return null;
        }
        JSONArray array = o.optJSONArray("options");
        if (array == null || array.length() < 2) {
            return null;
        }
        LiveQuestion q = new LiveQuestion();
        q.title = o.optString("title");
        // Missing reward text reads as empty, and a missing id or timeout reads as 0, so none of
        // these reject a question.
        q.rewardText = o.optString("reward_text");
        q.recordId = o.optInt("problem_record_id");
        q.timeout = o.optInt("timeout");
        q.options = new String[array.length()];
        // Every option is read as text, so a number in the array becomes its string form.
        for (int i = 0; i < array.length(); i++) {
            q.options[i] = array.optString(i);
        }
        return q;
    }

    public String getTitle() { return title; }
    public String[] getOptions() { return options; }
    public String getRewardText() { return rewardText; }
    public int getRecordId() { return recordId; }
    public int getTimeout() { return timeout; }
}
