/*
 * Builds a fresh map per call with up to five fixed keys. A null argument leaves its key out,
 * while an empty string is kept. For example, build("m1", null, "home", "", null) gives
 * module_id=m1, from_module=home and item_id as an empty string.
 */
package IxdaLor;

import java.util.HashMap;

/**
 * The common parameters of a tracked event: module, page, source module, item and position.
 * Null values are left out.
 */
public class EventParamsBuilder {

    public static HashMap<String, String> build(String moduleId, String pageId, String fromModule, String itemId, String position) {
        HashMap<String, String> params = new HashMap<>();
        put(params, "module_id", moduleId);
        put(params, "page_id", pageId);
        put(params, "from_module", fromModule);
        put(params, "item_id", itemId);
        put(params, "position", position);
        return params;
    }

    private static void put(HashMap<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
