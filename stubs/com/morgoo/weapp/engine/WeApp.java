// Stand-in for the mini-app engine (WeApp).
package com.morgoo.weapp.engine;

/**
 * Stand-in for the mini-app engine (WeApp): only its version, which requests send as
 * min_app_engine_version.
 */
public class WeApp {

    public static String getVersionName() {
        // Always 1.0.0 here, not the running engine's own version.
        return "1.0.0";
    }
}
