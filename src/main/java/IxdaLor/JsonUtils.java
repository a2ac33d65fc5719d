/*
 * Converts between JSON object text and a flat HashMap using org.json.
 */
package IxdaLor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns a JSON object into a map of its top-level values and back.
 */
public class JsonUtils {

    private static final JsonUtils INSTANCE = new JsonUtils();

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    /** The object's top-level values, or null when the text is not a JSON object. */
    public HashMap fromJson(String json, Class<HashMap> type) {
        try {
            // The type argument is never read. Values stay as org.json gives them: nested objects
            // remain JSONObject, arrays remain JSONArray, and JSON null becomes JSONObject.NULL.
            JSONObject object = new JSONObject(json);
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson(HashMap map) {
        // Builds a JSONObject from the map's entries, so toJson(fromJson(s)) gives equivalent
        // JSON, though key order may differ.
        return new JSONObject(map).toString();
    }
}
