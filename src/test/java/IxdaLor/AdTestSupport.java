/*
 * Shared steps for the ad tests: start signs a new tourist into the BoxServer, asks for the ad
 * config and waits until CloudConfig.txt is saved, while waitFor polls a condition and runs the
 * main looper.
 */
package IxdaLor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

import boxserver.BoxServer;
import boxserver.Users;

/** The ad tests' shared steps: a signed-in user on the server stand-in, and waiting for answers. */
final class AdTestSupport {
    private AdTestSupport() {
    }

    /** Starts the server, signs a new user in and waits for the config and ads asked at start. */
    static Users.User start() throws Exception {
        BoxServer server = BoxServer.start();
        Users.User user = server.users.tourist();
        UserManager.getInstance().update(new JSONObject().put("token", user.token).put("user_id", user.id));
        // The config request is enqueued by hand with AdConfigCallback; the wait below ends once
        // its saved file exists.
        ApiClient.getInstance().api.autoUpDateConfig("test", "c.l.a").enqueue(new AdConfigCallback());
        waitFor(() -> c.l.a.AppBoxApplication.getAppContext().getFileStreamPath("CloudConfig.txt").exists());
        return user;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 10 s and then returns without failing, leaving callers to assert; each 20
        // ms round idles the main looper so posted callbacks run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
