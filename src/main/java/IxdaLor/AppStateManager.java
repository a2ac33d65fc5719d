/*
 * Counts started activities to set the static isBackground flag, and keeps a weak reference to the
 * activity most recently created or resumed. It does this as a registered activity lifecycle
 * listener.
 */
package IxdaLor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Whether the app is in the background, and its top activity (from activity lifecycle callbacks). */
public class AppStateManager implements Application.ActivityLifecycleCallbacks {
    private static final AppStateManager instance = new AppStateManager();
    public static boolean isBackground = false;
    /**
     * Weak, so holding the top activity does not keep it from being collected; getTopActivity can
     * then return null.
     */
    private WeakReference<Activity> top;
    /**
     * Started minus stopped activities; the app counts as in the background once this drops to
     * zero or below.
     */
    private int started;

    public static AppStateManager getInstance() {
        return instance;
    }

    public void register(Application app) {
        // Unregistering first means repeated register calls leave a single registration.
        app.unregisterActivityLifecycleCallbacks(this);
        app.registerActivityLifecycleCallbacks(this);
    }

    public Activity getTopActivity() {
        return top == null ? null : top.get();
    }

    @Override public void onActivityCreated(Activity a, Bundle b) { top = new WeakReference<>(a); }
    @Override public void onActivityStarted(Activity a) { started++; isBackground = false; }
    @Override public void onActivityResumed(Activity a) { top = new WeakReference<>(a); }
    @Override public void onActivityPaused(Activity a) { }
    @Override public void onActivityStopped(Activity a) { started--; isBackground = started <= 0; }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
    /**
     * The reference is cleared only when the destroyed activity is still the top one.
     */
    @Override public void onActivityDestroyed(Activity a) { if (getTopActivity() == a) top = null; }
}
