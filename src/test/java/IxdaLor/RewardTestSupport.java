/*
 * Helpers shared by the reward tests. logIn registers a new user with BoxServer and passes its id
 * and token to UserManager, so the app's later requests belong to that user. openTaskCentre opens
 * the home on its first-page tab and returns the list once it holds more than five rows. row lays
 * that list out and finds a task row by its title, and balance reads the account row and the title
 * after that layout. waitFor and settle move the main looper on while also sleeping in real time,
 * so answers from other threads can post back and be handled.
 */
package IxdaLor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import c.l.a.R;
import c.l.a.views.AppBoxHomeActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import boxserver.BoxServer;
import boxserver.Users;

/** Signs a fresh user in, opens the task centre tab, waits for answers, finds task rows by name. */
final class RewardTestSupport {
    private RewardTestSupport() {
    }

    static Users.User logIn() throws Exception {
        // The suffix runs from 10000000 to 99999998, so it always has eight digits and the name
        // always has eleven characters; a draw of 0.5 gives "139" + 54999999 = "13954999999".
        // Drawing it at random makes each call very likely to be a new user with zero balances.
        Users.User user = BoxServer.start().users.login("139" + (10000000 + (int) (Math.random() * 89999999)));
        UserManager.getInstance().update(new JSONObject().put("user_id", user.id).put("token", user.token));
        return user;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // After 20 s it gives up without failing; the caller's next assertion is what reports a
        // condition that never came true.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The real sleep lets network and worker threads run, and idleFor moves the main
            // looper's clock on by the same 20 ms so that delayed posts come due too.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void settle() throws InterruptedException {
        // Ten rounds of 50 ms, about half a second in all, for callers that have no condition to
        // wait on.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The home on its task centre tab, its list loaded. */
    static RecyclerView openTaskCentre() throws InterruptedException {
        // "key_first_page" selects the tab that holds red_packet_list, which is the list the tests
        // read.
        AppBoxHomeActivity home = Robolectric.buildActivity(AppBoxHomeActivity.class,
                new Intent().putExtra("selectedTab", "key_first_page")).setup().get();
        final RecyclerView list = home.findViewById(R.id.red_packet_list);
        // More than five rows is taken as the sign that the user's tasks have arrived, not just
        // the rows shown before they load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5);
        return list;
    }

    /** The account row's cash and coins, then the home title's coins: "1.00元 | 100 | 100欢乐币". */
    static String balance(RecyclerView list) {
        // Called only for the measure and layout it does, so the account row is a child that
        // findViewById can reach; its return value is ignored.
        row(list, "");
        // Child 1 of the home's titleView is read as the label that shows the coins.
        android.widget.TextView title = (android.widget.TextView) AppBoxHomeActivity.getHomeActivity().titleView.getChildAt(1);
        return ((android.widget.TextView) list.findViewById(R.id.account_cash)).getText() + " | "
                + ((android.widget.TextView) list.findViewById(R.id.account_flash_cash)).getText() + " | " + title.getText();
    }

    /** Lays the list out and returns the row of the task with this name (its title text). */
    static View row(RecyclerView list, String name) {
        // A fixed height of 40000 px makes the RecyclerView bind every row at once, so rows beyond
        // a normal screen are children too and can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            android.widget.TextView title = child.findViewById(R.id.title);
            if (title != null && name.equals(title.getText().toString())) {
                return child;
            }
        }
        // Returns null when no laid-out row has exactly that title text.
        return null;
    }
}
