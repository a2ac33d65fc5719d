/*
 * Reads the comma-separated list from preferences on every call and returns a new modifiable list.
 * An empty value gives an empty list. split keeps entries exactly as written, so a,,b yields a, an
 * empty entry and b.
 */
package IxdaLor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The packages that feed items open, kept in the shared preferences (comma-separated, key
 * "feed_package_list" of "file_user_data"; plugins set it through the provider's saveSharedPreference).
 */
public class FeedPackageManager {
    private static final FeedPackageManager INSTANCE = new FeedPackageManager();

    public static FeedPackageManager getInstance() {
        return INSTANCE;
    }

    public List<String> getPackageList() {
        String value = PrefsHelper.get("file_user_data", "feed_package_list", "");
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }
}
