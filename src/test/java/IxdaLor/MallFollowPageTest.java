/*
 * Opens the home activity for an account that follows one live room and selects the mall's follow
 * page, the first of its five titles. It waits for that page's ClassifyFragment to fill, then
 * checks the room card's audience text and that tapping the card starts AudienceActivity for that
 * room.
 */
package IxdaLor;

import static IxdaLor.MallTestSupport.logIn;
import static IxdaLor.MallTestSupport.row;
import static IxdaLor.MallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import c.l.a.R;
import c.l.a.netease.activity.AudienceActivity;
import c.l.a.views.AppBoxHomeActivity;

/** The follow page lists the followed live rooms; a room card opens the room. */
@RunWith(RobolectricTestRunner.class)
public class MallFollowPageTest {

    @Test
    public void theFollowedRoomShowsItsAudienceAndOpens() throws Exception {
        logIn("13700000005");
        AppBoxHomeActivity home = Robolectric.buildActivity(AppBoxHomeActivity.class).setup().get();
        // The mall fragment is looked up by the same tag that the home uses for the mall tab.
        final HomeMallFragment mall = (HomeMallFragment) home.getSupportFragmentManager().findFragmentByTag("key_litemall");
        // Five titles appear only after the account's categories have loaded, which includes the
        // follow page.
        waitFor(() -> mall.titles.size() == 5);
        assertEquals("我的关注", mall.titles.get(0));
        // Page 0 is the follow page; false switches without animation, so the current fragment
        // changes at once.
        mall.viewPager.setCurrentItem(0, false);
        // The current fragment is briefly another page or still empty, so the test waits for both
        // its type and its rows.
        waitFor(() -> mall.classifyAdapter.getCurrentFragment() instanceof ClassifyFragment
                && ((ClassifyFragment) mall.classifyAdapter.getCurrentFragment()).getRowCount() > 0);
        ClassifyFragment follow = (ClassifyFragment) mall.classifyAdapter.getCurrentFragment();
        assertEquals(1, follow.getRowCount());

        // row lays out the list so that the card's view holder exists.
        android.view.View card = row((RecyclerView) follow.getView(), 0);
        // The audience count is text: 12850 shows as 1.3万.
        assertEquals("1.3万观看", ((TextView) card.findViewById(R.id.chatroom_online)).getText().toString());
        card.performClick();
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(AudienceActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1001", room.getStringExtra("_id"));
    }
}
