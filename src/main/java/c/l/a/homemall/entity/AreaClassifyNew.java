/*
 * Same fields and parsing as AreaClassify; its own fromJSON exists so that the result is typed
 * AreaClassifyNew.
 */
package c.l.a.homemall.entity;

import org.json.JSONObject;

/** An entry of the mall home's area strip ("navigationList"). */
public class AreaClassifyNew extends AreaClassify {
    public static AreaClassifyNew fromJSON(JSONObject o) {
        if (o == null) {
            return null;
        }
        AreaClassifyNew a = new AreaClassifyNew();
        a.read(o);
        return a;
    }
}
