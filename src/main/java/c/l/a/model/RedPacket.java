/*
 * Holds one row of the task centre. fromJson fills the scalar fields from a task JSON object. The
 * group lists (daily tasks, novice tasks, sign-in days) are never read from JSON and are attached
 * through their setters. The public fields are read and written directly, and the private ones
 * through the getters and the few setters. clone() makes a shallow copy, so a cloned row shares
 * its lists with the original.
 */
package c.l.a.model;

import IxdaLor.DailyTaskItem;
import IxdaLor.NoviceTaskItem;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One row of the task centre: a task or red packet from the task list, or a row built from a
 * group (daily tasks, novice tasks, the week sign-in). view_type picks its layout in
 * RedPacketAdapter; clone() makes the detail row of a group item.
 */
public class RedPacket implements Cloneable, java.io.Serializable {
    /**
     * view_type and isExpand are never set by fromJson; they start at 0 and false until the code
     * building the row sets them.
     */
    public int view_type;
    public int rank;
    public boolean isExpand;
    /**
     * The public strings start as "", and fromJson overwrites them with optString, which also
     * gives "" for absent keys.
     */
    public String url = "";
    public String img_url = "";
    public String btn_text = "";
    public String package_name = "";
    public String reward_cash = "";
    public String reward_flash_coin = "";
    public String extend_info = "";
    public String guide = "";
    /**
     * -1 means absent. fromJson keeps -1 when the key is missing, so 0 is a real value rather than
     * "not given".
     */
    public int nasty_page_time_limit = -1;
    public int current_nasty_page_time = -1;
    public String redPacket_array = "";

    /**
     * These start as "" too, and fromJson likewise writes "" for any missing key.
     */
    private String id = "", name = "", desc = "", type = "", status = "", display = "", tag = "";
    private String remark = "", expireTime = "", descriptionExtra = "", destKey = "", urlPrefix = "";
    private String channelType = "", buffStatus = "";
    private double buff;
    private long leftTime;
    private int rewardFlash;
    private boolean extract, special;
    private ArrayList<DailyTaskItem> dailyTaskItems;
    private ArrayList<NoviceTaskItem> noviceList;
    /**
     * Null until a setter attaches them.
     */
    private ArrayList<RedpacketSigned_entity> list;

    public static RedPacket fromJson(JSONObject o) {
        RedPacket p = new RedPacket();
        // A null object yields a row with all defaults rather than null, so callers need not check
        // the result.
        if (o == null) {
            return p;
        }
        p.id = o.optString("id");
        p.name = o.optString("name");
        p.desc = o.optString("desc");
        p.type = o.optString("type");
        p.status = o.optString("status");
        p.display = o.optString("display");
        p.tag = o.optString("tag");
        p.remark = o.optString("remark");
        p.expireTime = o.optString("expire_time");
        p.descriptionExtra = o.optString("description_extra");
        p.destKey = o.optString("dest_key");
        p.urlPrefix = o.optString("url_prefix");
        p.channelType = o.optString("channel_type");
        p.buffStatus = o.optString("buff_status");
        // buff falls back to 0. left_time, reward_flash and rank give 0, and extract and special
        // give false, when their keys are missing.
        p.buff = o.optDouble("buff", 0);
        p.leftTime = o.optLong("left_time");
        p.rewardFlash = o.optInt("reward_flash");
        p.extract = o.optBoolean("extract");
        p.special = o.optBoolean("special");
        p.rank = o.optInt("rank");
        p.url = o.optString("url");
        p.img_url = o.optString("img_url");
        p.btn_text = o.optString("btn_text");
        p.package_name = o.optString("package_name");
        p.reward_cash = o.optString("reward_cash");
        p.reward_flash_coin = o.optString("reward_flash_coin");
        p.extend_info = o.optString("extend_info");
        p.guide = o.optString("guide");
        // The key is red_packet_array. If its value is a JSON array, optString returns that
        // array's text, which is kept here unparsed.
        p.redPacket_array = o.optString("red_packet_array");
        p.nasty_page_time_limit = o.optInt("nasty_page_time_limit", -1);
        p.current_nasty_page_time = o.optInt("current_nasty_page_time", -1);
        return p;
    }

    /**
     * Object.clone copies the fields one by one. The strings are shared, which is harmless since
     * they are immutable. The three lists are shared as well, so a list changed through the clone
     * changes in the original too.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the value read from the "id" key.
     */
    public String getPacketId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public String getType() { return type; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getDisplay() { return display; }
    public String getTag() { return tag; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getExpireTime() { return expireTime; }
    public String getDescription_extra() { return descriptionExtra; }
    public String getDest_key() { return destKey; }
    public String getUrl() { return url; }
    public String getUrl_prefix() { return urlPrefix; }
    public String getChannel_type() { return channelType; }
    public String getBuff_status() { return buffStatus; }
    public double getBuff() { return buff; }
    public long getLeftTime() { return leftTime; }
    public void setLeftTime(long leftTime) { this.leftTime = leftTime; }
    public int getReward_flash() { return rewardFlash; }
    public void setReward_flash(int rewardFlash) { this.rewardFlash = rewardFlash; }
    public boolean isExtract() { return extract; }
    public void setExtract(boolean extract) { this.extract = extract; }
    public boolean isSpecial() { return special; }
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    public ArrayList<DailyTaskItem> getDailyTaskItems() { return dailyTaskItems; }
    public void setDailyTaskItems(ArrayList<DailyTaskItem> items) { this.dailyTaskItems = items; }
    public ArrayList<NoviceTaskItem> getNovice_list() { return noviceList; }
    public void setNovice_list(ArrayList<NoviceTaskItem> noviceList) { this.noviceList = noviceList; }
    public ArrayList<RedpacketSigned_entity> getList() { return list; }
    public void setList(ArrayList<RedpacketSigned_entity> list) { this.list = list; }
}
