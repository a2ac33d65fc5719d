/*
 * Static helper whose toMap copies a JSONObject's top-level entries into a HashMap.
 */
package c.l.a.homemall.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Turns the server's "extra_info" objects into the maps the screens pass on in intents. */
final class JsonMaps {
    private JsonMaps() {
    }

    static HashMap<String, Object> toMap(JSONObject o) {
        if (o == null) {
            // Null input gives null, not an empty map.
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            // Every value becomes text: {"n":5,"on":true,"m":{"a":1},"x":null} maps n to "5", on
            // to "true", m to its JSON text and x to null.
            Object v = o.opt(k);
            // Nested objects stay as their JSON text, so every value is a String or a number.
            map.put(k, v instanceof JSONObject || v instanceof JSONArray ? v.toString() : v == JSONObject.NULL ? null : String.valueOf(v));
        }
        return map;
    }
}
