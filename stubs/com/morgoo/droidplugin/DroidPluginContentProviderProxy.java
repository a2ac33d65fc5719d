// Stand-in for DroidPlugin's content provider proxy (host program).
package com.morgoo.droidplugin;

import android.net.Uri;

/**
 * Stand-in for DroidPlugin's content provider proxy (host program): wraps a plugin's content URI so that
 * it is served through the host's proxy authority, content://c.l.d.provider_proxy/AUTHORITY/PATH.
 */
public class DroidPluginContentProviderProxy {
    public static final String AUTHORITY = "c.l.d.provider_proxy";

    public static Uri ʻ(Uri uri) {
        if (uri == null || AUTHORITY.equals(uri.getAuthority())) {
            return uri;
        }
        return uri.buildUpon().authority(AUTHORITY)
                .encodedPath("/" + uri.getEncodedAuthority() + (uri.getEncodedPath() == null ? "" : uri.getEncodedPath()))
                .build();
    }
}
