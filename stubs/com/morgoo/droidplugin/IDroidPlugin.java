// Stand-in for DroidPlugin's service interface (host program).
package com.morgoo.droidplugin;

/**
 * Stand-in for DroidPlugin's service interface (host program): only the package-deleted observer the
 * app hands to PluginManager2.deletePackage. Obfuscated name as called.
 */
public interface IDroidPlugin {

    interface byte_ {
        /** status 1 = deleted. */
        void packageDeleted(String packageName, int status);
    }
}
