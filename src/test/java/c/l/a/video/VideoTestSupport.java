/*
 * Helpers shared by the video tests. They log a user in on both BoxServer and the app's
 * UserManager, make fresh phone numbers, poll with the main looper run between checks, find a view
 * by its text, and drive JZVideo playback until a given URL plays. waitFor is the base the others
 * use: it tries 800 polls of 25 ms, about 20 seconds, then throws. waitForPlaying registers the
 * clip with the MediaPlayer shadow before it polls, so the shadow has a duration for it.
 */
package c.l.a.video;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import IxdaLor.UserManager;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import boxserver.BoxServer;
import boxserver.Users;

/** Runs the main looper until the condition holds (answers of the server stand-in come on other threads). */
public final class VideoTestSupport {
    private VideoTestSupport() {
    }

    /** A server user with the given coins, logged in on the app (whose cached balance says appCoins). */
    public static Users.User logIn(String phone, int serverCoins, int appCoins) throws Exception {
        // Returns the server's user record so tests can read and set its coins directly; the app
        // gets the same token and id so its requests act as that user.
        Users.User user = BoxServer.start().users.login(phone);
        // The server balance is set apart from the app's cached flash_coin, e.g. logIn(phone, 5,
        // 100) gives 5 on the server and 100 in the app.
        user.coins = serverCoins;
        UserManager.getInstance().update(new JSONObject().put("token", user.token).put("user_id", user.id)
                .put("user_name", user.name).put("flash_coin", appCoins).put("is_tourist", 0));
        return user;
    }

    /** A phone number no test used before (each new user starts the feeds from their start). */
    public static String newPhone() {
        // Uses the last eight decimal digits of nanoTime, zero-padded, e.g. nanoTime 1234567890123
        // gives "13767890123".
        return "137" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that became true on the last run of the
        // looper still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** The text view (a dialog's button) under the view with that text, or null. */
    public static View findText(View view, String text) {
        // contentEquals compares with the view's CharSequence, which need not be a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth-first through the children and returns the first match in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The host's part (the clip known to the MediaPlayer shadow, a surface for the shown texture) until the clip plays. */
    public static void waitForPlaying(final String url) throws InterruptedException {
        // The clip is given a 5000 ms duration and a 10 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 10));
        final JZMediaSystem media = (JZMediaSystem) JZMediaManager.instance().jzMediaInterface;
        waitFor(() -> {
            // Hands JZMediaManager a surface only once: when a texture view exists and no surface
            // texture has been saved yet.
            if (JZMediaManager.textureView != null && JZMediaManager.savedSurfaceTexture == null) {
                JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
            }
            // Each poll moves the clock 50 ms so that the preparation delay and playback can pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The data source goes through String.valueOf so a null one fails the match instead of
            // throwing.
            return media.mediaPlayer != null && media.mediaPlayer.isPlaying() && url.equals(String.valueOf(media.currentDataSource));
        });
    }
}
