/*
 * A live room card parsed in one pass by fromJSON: fifteen scalar fields read from keys of the
 * same name, plus one nested area entry. It has getters only, so it does not change after parsing.
 */
package c.l.a.homemall.entity;

import org.json.JSONObject;

import java.io.Serializable;

/** A live room card of the mall feed. */
public class LitemallLive implements Serializable {
    private String _id;
    private String broad_cast_room_id;
    private String broad_cast_url;
    private String name;
    private String nick_name;
    private String avatar_image;
    private String cover_image;
    private String corner_icon_url;
    private String status_desc;
    private String online_count;
    private String flash_amount;
    private String type;
    private String mark;
    private String rr_sid;
    private int has_more;
    /**
     * Read back through getAreaClassify; always built as the base AreaClassify, never as
     * AreaClassifyNew.
     */
    private AreaClassify areaClassify;

    public static LitemallLive fromJSON(JSONObject o) {
        // Null in gives null out, so a row with no live object gets no card.
        if (o == null) {
            return null;
        }
        LitemallLive l = new LitemallLive();
        l._id = o.optString("_id");
        l.broad_cast_room_id = o.optString("broad_cast_room_id");
        l.broad_cast_url = o.optString("broad_cast_url");
        l.name = o.optString("name");
        l.nick_name = o.optString("nick_name");
        l.avatar_image = o.optString("avatar_image");
        l.cover_image = o.optString("cover_image");
        l.corner_icon_url = o.optString("corner_icon_url");
        l.status_desc = o.optString("status_desc");
        // online_count and flash_amount are kept as text even when sent as numbers, so 120 becomes
        // "120".
        l.online_count = o.optString("online_count");
        l.flash_amount = o.optString("flash_amount");
        l.type = o.optString("type");
        l.mark = o.optString("mark");
        l.rr_sid = o.optString("rr_sid");
        // has_more is 0 when the key is missing or not a number.
        l.has_more = o.optInt("has_more");
        // The nested object sits under the key prefecture and goes through AreaClassify.fromJSON,
        // so it follows the same field rules and is null when that key is absent or not an object.
        l.areaClassify = AreaClassify.fromJSON(o.optJSONObject("prefecture"));
        return l;
    }

    public String get_id() { return _id; }
    public String getBroad_cast_room_id() { return broad_cast_room_id; }
    public String getBroad_cast_url() { return broad_cast_url; }
    public String getName() { return name; }
    public String getNick_name() { return nick_name; }
    public String getAvatar_image() { return avatar_image; }
    public String getCover_image() { return cover_image; }
    public String getCorner_icon_url() { return corner_icon_url; }
    public String getStatus_desc() { return status_desc; }
    public String getOnline_count() { return online_count; }
    public String getFlash_amount() { return flash_amount; }
    public String getType() { return type; }
    public String getMark() { return mark; }
    public String getRr_sid() { return rr_sid; }
    public int getHas_more() { return has_more; }
    public AreaClassify getAreaClassify() { return areaClassify; }
}
