/*
 * Immutable value for one adx list entry. AdxApi keys its lookup map by the id, and openAdx
 * ignores an entry whose url is null or empty.
 */
package IxdaLor;

/** One entry of the Yomob adx list: its ad id, landing url and text. */
public class AdxItem {
    private final String id;
    private final String url;
    private final String desc;

    public AdxItem(String id, String url, String desc) {
        this.id = id;
        this.url = url;
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
