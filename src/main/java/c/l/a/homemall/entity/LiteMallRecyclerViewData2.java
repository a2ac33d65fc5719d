/*
 * Parses one feed row. fromJson builds it with read, which fills in the kind, trace id and product
 * name and passes the nested goods, live, cast_card and classify_list values to their own parsers.
 */
package c.l.a.homemall.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import IxdaLor.AdBindInfo;

/**
 * One row of the mall feed. view_type picks the row kind: 1001 banner, 1004 area grid, 1005 goods,
 * 1006-1009 ads, 1010/1013 live rooms, 1011 broadcast card.
 */
public class LiteMallRecyclerViewData2 implements Serializable {
    public int position;
    public String trace_id;
    /**
     * transient, so the ad binding is dropped when the row is serialized and comes back null.
     */
    public transient AdBindInfo adItem;
    private int view_type;
    private String product_name;
    private LiteMallGoods goods;
    private LitemallLive live;
    private BroadCastCard castCard;
    private ArrayList<AreaClassify> classifyList;

    public static LiteMallRecyclerViewData2 fromJson(JSONObject o) {
        if (o == null) {
            return null;
        }
        LiteMallRecyclerViewData2 d = new LiteMallRecyclerViewData2();
        d.read(o);
        return d;
    }

    /**
     * Public, so an existing row can be refilled. goods, live and castCard become null when their
     * keys are gone, but classifyList keeps its old list when classify_list is missing.
     */
    public void read(JSONObject o) {
        // A missing view_type reads as 0, which matches none of the listed kinds.
        view_type = o.optInt("view_type");
        trace_id = o.optString("trace_id");
        product_name = o.optString("product_name");
        goods = LiteMallGoods.fromJSON(o.optJSONObject("goods"));
        live = LitemallLive.fromJSON(o.optJSONObject("live"));
        castCard = BroadCastCard.fromJSON(o.optJSONObject("cast_card"));
        JSONArray list = o.optJSONArray("classify_list");
        if (list != null) {
            classifyList = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                AreaClassify a = AreaClassify.fromJSON(list.optJSONObject(i));
                // Entries that are not objects are skipped.
                if (a != null) {
                    classifyList.add(a);
                }
            }
        }
    }

    public int getView_type() { return view_type; }
    public void setView_type(int view_type) { this.view_type = view_type; }
    public String getProduct_name() { return product_name; }
    public LiteMallGoods getLiteMallRecyclerViewDataHotGoods() { return goods; }
    public LitemallLive getLitemallLive() { return live; }
    public BroadCastCard getCastCard() { return castCard; }
    public ArrayList<AreaClassify> getClassifyList() { return classifyList; }
}
