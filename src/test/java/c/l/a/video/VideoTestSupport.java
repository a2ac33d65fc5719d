package c.l.a.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

import IxdaLor.UserManager;
import boxserver.BoxServer;
import boxserver.Users;

/** Runs the main looper until the condition holds (answers of the server stand-in come on other threads). */
public final class VideoTestSupport {
    private VideoTestSupport() {
    }

    /** A server user with the given coins, logged in on the app (whose cached balance says appCoins). */
    public static Users.User logIn(String phone, int serverCoins, int appCoins) throws Exception {
        Users.User user = BoxServer.start().users.login(phone);
        user.coins = serverCoins;
        UserManager.getInstance().update(new JSONObject().put("token", user.token).put("user_id", user.id)
                .put("user_name", user.name).put("flash_coin", appCoins).put("is_tourist", 0));
        return user;
    }

    /** A phone number no test used before (each new user starts the feeds from their start). */
    public static String newPhone() {
        return "137" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }
}
