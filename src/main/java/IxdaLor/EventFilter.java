/*
 * One shared instance decides by prefix alone: any event id starting with ad_ is sensitive, and a
 * null id never is.
 */
package IxdaLor;

/**
 * Events whose ad identifiers (uuid, unitId) must not go to the outside analytics: the ad events.
 */
public class EventFilter {
    private static final EventFilter INSTANCE = new EventFilter();

    public static EventFilter getInstance() {
        return INSTANCE;
    }

    public boolean isSensitive(String eventId) {
        return eventId != null && eventId.startsWith("ad_");
    }
}
