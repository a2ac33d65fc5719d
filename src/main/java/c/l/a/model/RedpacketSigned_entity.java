/*
 * Builds one day of the week sign-in row. Both factories go through from and differ only in the
 * status used when the JSON has none: "finished" for days before the current rank and "ongoing"
 * for the rest.
 */
package c.l.a.model;

import org.json.JSONObject;

/**
 * One day of the week sign-in row: its reward, its day number, whether it is claimed and whether
 * it is today. fromJson1 is for days before the current rank (claimed), fromJson2 for the rest.
 */
public class RedpacketSigned_entity implements java.io.Serializable {
    private int num;
    private int day_num;
    private String status;
    private boolean ifIsToday;

    private static RedpacketSigned_entity from(JSONObject o, int position, int today, String status) {
        RedpacketSigned_entity e = new RedpacketSigned_entity();
        // Reads "reward", falls back to "num", and then to 0. For example, {"num":5} gives 5 and
        // {} gives 0.
        e.num = o.optInt("reward", o.optInt("num"));
        e.day_num = position;
        // A "status" key in the JSON overrides the factory's default.
        e.status = o.optString("status", status);
        // For example, position 3 with today 3 marks this day as today, while position 2 does not.
        e.ifIsToday = position == today;
        return e;
    }

    public static RedpacketSigned_entity fromJson1(JSONObject o, int position, int today) {
        return from(o, position, today, "finished");
    }

    public static RedpacketSigned_entity fromJson2(JSONObject o, int position, int today) {
        return from(o, position, today, "ongoing");
    }

    public int getNum() { return num; }
    public int getDay_num() { return day_num; }
    public String getStatus() { return status; }
    public boolean isIfIsToday() { return ifIsToday; }
}
