/*
 * Gives the mall tests a shared way to sign in and out through the app's UserManager, to wait on
 * asynchronous answers, and to get row views out of RecyclerViews. waitFor and settle delegate to
 * RewardTestSupport, so both test families share one polling behaviour.
 */
package IxdaLor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import boxserver.BoxServer;
import boxserver.Users;

/** Starts the server stand-in, signs a user in or out, waits for answers, finds list rows. */
final class MallTestSupport {
    private MallTestSupport() {
    }

    /** Signs the user in and takes the account's info (its categories and follow tab) from the server. */
    static void logIn(String phone) throws Exception {
        // BoxServer.start() is called on every sign-in and sign-out, so the server is up before
        // any request.
        Users.User user = BoxServer.start().users.login(phone);
        UserManager.getInstance().update(new JSONObject().put("user_id", user.id).put("token", user.token));
        // A one-element array, because the lambda cannot assign a local variable.
        final boolean[] taken = {false};
        // Waiting for this callback ensures that the categories and the follow tab are known
        // before a test opens the mall.
        UserManager.getInstance().refreshUserInfo(false, ok -> taken[0] = true);
        waitFor(() -> taken[0]);
    }

    static void logOut() throws Exception {
        BoxServer.start();
        UserManager.getInstance().logout();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        RewardTestSupport.waitFor(condition);
    }

    /** Lets pending answers arrive. */
    static void settle() throws InterruptedException {
        RewardTestSupport.settle();
    }

    /** Lets the click guard pass the next tap. */
    static void pause() throws InterruptedException {
        // 600 ms of simulated time is enough for the click guard to let the next tap through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The row view of a list position, laid out on demand. */
    static View row(RecyclerView list, int position) {
        // Measures against a 1080 by 20000 pixel area, so that many rows get laid out and their
        // holders exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null for a position that was not laid out or does not exist.
        return holder == null ? null : holder.itemView;
    }
}
