// Stand-in for DroidPlugin's NativeHelper (host program).
package com.morgoo.helper;

/**
 * Stand-in for DroidPlugin's NativeHelper (a host program that runs other APKs inside the app): maps a
 * plugin's own data path (/data/data/PKG/...) to where the host keeps it (/data/data/HOST/Plugin/PKG/data/PKG/...)
 * and back. Obfuscated names as the app calls them.
 */
public class NativeHelper {
    private static final String HOST = "c.l.d";
    private static final String DATA = "/data/data/";
    private static final String PLUGIN_ROOT = DATA + HOST + "/Plugin/";

    /** Virtual path to real path; null for a path that is not a plugin's. */
    public static String ʾ(String path) {
        if (path == null || !path.startsWith(DATA) || path.startsWith(DATA + HOST + "/") || path.equals(DATA + HOST)) {
            return null;
        }
        String rest = path.substring(DATA.length());
        int slash = rest.indexOf('/');
        String pkg = slash < 0 ? rest : rest.substring(0, slash);
        return pkg.isEmpty() ? null : PLUGIN_ROOT + pkg + "/data/" + rest;
    }

    /** Real path back to the plugin's virtual path; the path itself when it is not under the plugin root. */
    public static String ᐧ(String path) {
        if (path == null || !path.startsWith(PLUGIN_ROOT)) {
            return path;
        }
        String rest = path.substring(PLUGIN_ROOT.length());
        int data = rest.indexOf("/data/");
        return data < 0 ? path : DATA + rest.substring(data + "/data/".length());
    }
}
