package IxdaLor;

import android.net.Uri;

/**
 * URL helpers.
 */
public class UrlUtils {

    /** The URL with key=value added to its query (encoded); the URL itself when it is empty. */
    public static String appendQueryParam(String url, String key, String value) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        // A null value becomes an empty one, giving "key=" in the query. Existing parameters are
        // kept, and a repeated key is appended, not replaced.
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value == null ? "" : value).build().toString();
    }
}
