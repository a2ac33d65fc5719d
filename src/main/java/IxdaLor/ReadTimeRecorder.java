/*
 * Adds reported read seconds to a running total per package, kept in the "file_user_data"
 * preferences file and reached through one shared instance.
 */
package IxdaLor;

/**
 * Total read time (seconds) of each plugin package, kept in the shared preferences.
 */
public class ReadTimeRecorder {
    private static final ReadTimeRecorder INSTANCE = new ReadTimeRecorder();

    public static ReadTimeRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void recordReadTime(String packageName, long seconds) {
        String key = "plugin_read_time_" + packageName;
        // The read, add and write happen under the instance lock, so two reports for the same
        // package cannot lose a sum. An unseen key starts from the default 0L.
        PrefsHelper.put("file_user_data", key, PrefsHelper.get("file_user_data", key, 0L) + seconds);
    }
}
