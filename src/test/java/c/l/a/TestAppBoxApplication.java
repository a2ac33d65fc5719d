/*
 * Robolectric calls the lifecycle hooks of this application around every test, and only the
 * after-test hook does work. Through reflection it resets private static fields and singletons
 * that would otherwise outlive a test in the shared test process.
 */
package c.l.a;

import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import IxdaLor.ApiClient;
import IxdaLor.AppState;
import IxdaLor.ClickGuard;
import IxdaLor.RedPacketManager;
import okhttp3.OkHttpClient;

/**
 * The application of the tests (robolectric.properties): the app's own, and after each test the
 * process-wide state that a device would drop with the process: the players, the requests still on their
 * way (whose answers would land in the next test), the task list manager, and the local broadcast manager, whose receivers (the
 * pages a test left open) would otherwise hear the next tests' broadcasts, and the last tap's time.
 */
public class TestAppBoxApplication extends AppBoxApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Players go first and need no reflection; if a later reflective step throws, they are
        // still released.
        AppState.releaseAllVideos();
        // Cancelling the dispatcher of the shared client's private HTTP client drops every queued
        // and running call.
        try {
            ((OkHttpClient) field(ApiClient.class, "httpClient").get(ApiClient.getInstance())).dispatcher().cancelAll();
            // Nulling the support library's static instance makes the next getInstance build a
            // fresh manager with no receivers.
            field(LocalBroadcastManager.class, "mInstance").set(null, null);
            // The clock starts again each test, so the last tap's time goes too.
            field(ClickGuard.class, "lastClickTime").set(null, -1000L);
            // The task list, its current and finished packets and its loading flag belong to the user that left.
            field(RedPacketManager.class, "instance").set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test run loudly instead of letting state leak
            // silently into later tests.
            throw new IllegalStateException(e);
        }
    }

    /**
     * getDeclaredField finds only fields declared on owner itself, not inherited ones;
     * setAccessible lets private fields be read and written, and for a static field the object
     * passed to get or set is ignored, hence the nulls.
     */
    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
