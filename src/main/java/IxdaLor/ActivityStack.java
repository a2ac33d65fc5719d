/*
 * Tracks the app's activities through lifecycle callbacks. Creation appends a weak reference,
 * resume records the activity in front, and destruction removes that activity along with any
 * references already collected. Lookups walk from newest to oldest and skip finishing activities,
 * so callers get a live activity or null. All access goes through synchronized methods of the one
 * instance, and lookups find nothing until register has been called with the application.
 */
package IxdaLor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, in the order they were created; the top one is the newest still open.
 * Set going once by the application (register).
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack instance = new ActivityStack();
    /**
     * Weak references let a listed activity be garbage collected. Cleared entries are pruned on
     * the next destroy callback.
     */
    private final List<WeakReference<Activity>> stack = new ArrayList<>();
    private WeakReference<Activity> current;

    public static ActivityStack getInstance() {
        return instance;
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(instance);
    }

    public synchronized Activity getTopActivity() {
        // Walks backwards so the most recently created live activity wins. For example, with [A,
        // B] where B is finishing, A is returned.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** The activity now in front (resumed last), else the top one. */
    public synchronized Activity getCurrentActivity() {
        Activity activity = current == null ? null : current.get();
        // The last resumed activity may since have started finishing, which is why this falls back
        // to the stack.
        return activity != null && !activity.isFinishing() ? activity : getTopActivity();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            // Removing while walking backwards keeps the indexes of the entries still to be
            // checked valid.
            if (stack.get(i).get() == null || stack.get(i).get() == activity) {
                stack.remove(i);
            }
        }
    }
}
