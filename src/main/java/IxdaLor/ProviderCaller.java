/*
 * Any exception from the call, such as an unknown authority, is printed, so every caller must
 * handle a null Bundle.
 */
package IxdaLor;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

/** Calls a method of the app's content provider; null when the provider is absent or fails. */
public class ProviderCaller {
    public static Bundle call(ContentResolver resolver, Uri uri, String method, String arg, Bundle extras) {
        try {
            return resolver.call(uri, method, arg, extras);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
