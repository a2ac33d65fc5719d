/*
 * Keeps a set of package names under the class lock. isImporting asks about one package, and
 * isBusy asks whether the set holds any.
 */
package IxdaLor;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens plugin packages: while a package is being imported into the host nothing else may touch it.
 */
public class PackageOpener {
    /**
     * Guarded by the class lock, since both static methods that read it are synchronized.
     */
    private static final Set<String> importing = new HashSet<>();

    public static synchronized boolean isImporting(String packageName) {
        return importing.contains(packageName);
    }

    /** True while any import runs. */
    public static synchronized boolean isBusy() {
        return !importing.isEmpty();
    }
}
