/*
 * Walks the mall tab from a visitor to a signed-in user. While signed out, the page shows only the
 * recommended title, hides the category bar, and any area tap opens the login page. After a
 * sign-in, the account-state broadcast makes the same fragment reload with five titles and the
 * area strip. Each area kind then opens its own page, and the feed's area grid follows the same
 * targets as the strip.
 */
package IxdaLor;

import static IxdaLor.MallTestSupport.logIn;
import static IxdaLor.MallTestSupport.logOut;
import static IxdaLor.MallTestSupport.pause;
import static IxdaLor.MallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import c.l.a.R;
import c.l.a.homemall.ui.activity.BusnessAreaActivity;
import c.l.a.homemall.ui.activity.MineFavouriteActivity;
import c.l.a.views.AppBoxLoginActivity;
import c.l.a.views.x5webkit.X5WebViewActivity;

/** The area strip asks for login first; a login reloads the page with its categories, and each kind of area opens its page, in the strip and in the feed's grid. */
@RunWith(RobolectricTestRunner.class)
public class MallLoginGateTest {

    /**
     * Clears the click guard and taps the container of one strip child; returns the intent that
     * was started.
     */
    private static Intent tapArea(HomeMallFragment mall, int index) throws Exception {
        pause();
        mall.prefectureContainer.getChildAt(index).findViewById(R.id.container).performClick();
        return shadowOf(mall.getActivity()).getNextStartedActivity();
    }

    @Test
    public void aVisitorIsSentToLoginAndAUserReachesTheAreas() throws Exception {
        logOut();
        HomeMallFragment mall = MallTabTest.openMallTab();
        // A visitor gets only the recommended category, and no category bar is shown.
        assertEquals(Collections.singletonList("推荐"), mall.titles);
        assertEquals(View.GONE, mall.classifyContainer.getVisibility());
        // Area 0 opens its favourites page for a user, but for a visitor it goes to login instead.
        assertEquals(AppBoxLoginActivity.class.getName(), tapArea(mall, 0).getComponent().getClassName());

        // The login page's broadcast: the same page reloads with the user's categories.
        logIn("13700000003");
        LocalBroadcastManager.getInstance(mall.getActivity()).sendBroadcast(new Intent("action_refresh_account_state"));
        final HomeMallFragment page = mall;
        // Both the titles and the strip must be rebuilt before any area tap can be checked.
        waitFor(() -> page.titles.size() == 5 && page.prefectureContainer.getChildCount() > 0);
        assertEquals(Arrays.asList("我的关注", "推荐", "女装", "数码", "食品"), mall.titles);
        // The favourites area passes its product name through to MineFavouriteActivity.
        Intent favourite = tapArea(mall, 0);
        assertEquals(MineFavouriteActivity.class.getName(), favourite.getComponent().getClassName());
        assertEquals("guangyiguang", favourite.getStringExtra("product_name"));
        // Index 4 is a business area and index 5 a web area, so the strip holds at least six
        // children.
        Intent area = tapArea(mall, 4);
        assertEquals(BusnessAreaActivity.class.getName(), area.getComponent().getClassName());
        assertEquals("品牌特卖", area.getStringExtra("title"));
        Intent web = tapArea(mall, 5);
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://mall.media-host.example/activity/new", web.getStringExtra("url"));

        // The feed's area grid (its second row) goes by target as the strip does.
        waitFor(() -> ((FeedFragment) page.classifyAdapter.getCurrentFragment()).getRowCount() > 1);
        RecyclerView feed = (RecyclerView) mall.classifyAdapter.getCurrentFragment().getView();
        RecyclerView grid = MallTestSupport.row(feed, 1).findViewById(R.id.recyclerView);
        // The click guard would otherwise drop this tap, which comes right after the strip taps.
        pause();
        MallTestSupport.row(grid, 0).performClick();
        assertEquals(MineFavouriteActivity.class.getName(), shadowOf(mall.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
