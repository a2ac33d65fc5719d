/*
 * Holds one task parsed from a JSON object, with missing keys giving empty strings and a zero
 * reward. The item type is not read from JSON; the caller sets it with setItemType to mark a task
 * row or the footer. Serializable so items can travel in bundles and intents.
 */
package IxdaLor;

import org.json.JSONObject;

/**
 * One daily or novice task of a task group: its name, reward and state, and the page its button
 * opens. Item type 1001 is a task row, 1002 the group's footer.
 */
public class DailyTaskItem implements java.io.Serializable {
    private int itemType;
    private String name = "", desc = "", status = "", btnText = "", url = "", type = "";
    private int rewardFlash;

    /**
     * Null in gives null out; the item type stays 0 until setItemType is called.
     */
    public static DailyTaskItem fromJson(JSONObject o) {
        if (o == null) {
            return null;
        }
        DailyTaskItem item = new DailyTaskItem();
        item.name = o.optString("name");
        item.desc = o.optString("desc");
        item.status = o.optString("status");
        item.btnText = o.optString("btn_text");
        item.url = o.optString("url");
        item.type = o.optString("type");
        item.rewardFlash = o.optInt("reward_flash");
        return item;
    }

    /** The task in one line, for the show report: name and state. */
    public String getSummary() {
        // A name 签到 with status done gives 签到|done.
        return name + "|" + status;
    }

    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public String getName() { return name; }
    public String getDesc() { return desc; }
    public String getStatus() { return status; }
    public String getBtnText() { return btnText; }
    public String getUrl() { return url; }
    public String getType() { return type; }
    public int getRewardFlash() { return rewardFlash; }
}
