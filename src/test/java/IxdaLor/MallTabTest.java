/*
 * Opens the mall tab of the home and checks what the server sets up: five category titles, six
 * areas, a visible banner and an 18-row recommended feed. Tapping the third title switches the
 * pager to that category's feed, and its first goods row opens the detail page for goods id "1".
 * openMallTab is shared by the other mall tests, which rely on it returning only once the current
 * feed has rows.
 */
package IxdaLor;

import static IxdaLor.MallTestSupport.logIn;
import static IxdaLor.MallTestSupport.row;
import static IxdaLor.MallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import net.lucode.hackware.magicindicator.MagicIndicator;

import c.l.a.R;
import c.l.a.homemall.entity.LiteMallGoods;
import c.l.a.homemall.ui.activity.LiteMallItemDetailActivity2;
import c.l.a.views.AppBoxHomeActivity;

/** The mall tab of the home: areas, banner and categories from the server; a category switch; a goods row. */
@RunWith(RobolectricTestRunner.class)
public class MallTabTest {

    /**
     * Builds the home, selects the mall tab and waits until its data has loaded and the current
     * page is a FeedFragment with rows; callers must be signed in, or signed out, before calling.
     */
    static HomeMallFragment openMallTab() throws Exception {
        AppBoxHomeActivity home = Robolectric.buildActivity(AppBoxHomeActivity.class).setup().get();
        home.selectTab("key_litemall");
        final HomeMallFragment mall = (HomeMallFragment) home.getSupportFragmentManager().findFragmentByTag("key_litemall");
        // dataLoaded alone is not enough: the pager's fragment and its rows arrive later.
        waitFor(() -> mall.dataLoaded && mall.classifyAdapter.getCurrentFragment() instanceof FeedFragment
                && ((FeedFragment) mall.classifyAdapter.getCurrentFragment()).getRowCount() > 0);
        return mall;
    }

    @Test
    public void categoriesAreasAndBannerComeFromTheServerAndAGoodsRowOpensItsDetail() throws Exception {
        logIn("13700000001");
        HomeMallFragment mall = openMallTab();
        // The user follows a room, so the follow page comes first.
        assertEquals(Arrays.asList("我的关注", "推荐", "女装", "数码", "食品"), mall.titles);
        assertEquals(6, mall.prefectureContainer.getChildCount());
        assertEquals(View.VISIBLE, mall.banner.getVisibility());
        // The recommended page: banner, area grid, live card, broadcast card, then goods, with four ad rows.
        FeedFragment page = (FeedFragment) mall.classifyAdapter.getCurrentFragment();
        // 14 content rows plus 4 ad rows give 18.
        assertEquals(18, page.getRowCount());

        // A tap on the third title switches to that category's goods.
        ((MagicIndicator) mall.getView().findViewById(R.id.magic_indicator)).getNavigator().getTitleAt(2).performClick();
        // Compares by identity with the old page, so the wait ends only after the pager has really
        // switched.
        waitFor(() -> mall.classifyAdapter.getCurrentFragment() != page
                && ((FeedFragment) mall.classifyAdapter.getCurrentFragment()).getRowCount() > 0);
        FeedFragment women = (FeedFragment) mall.classifyAdapter.getCurrentFragment();
        assertEquals(2, mall.viewPager.getCurrentItem());
        assertEquals(6, women.getRowCount());

        row((RecyclerView) women.getView(), 0).performClick();
        Intent detail = shadowOf(mall.getActivity()).getNextStartedActivity();
        assertEquals(LiteMallItemDetailActivity2.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the whole goods object as a Serializable, not just its id.
        assertEquals("1", ((LiteMallGoods) detail.getSerializableExtra("goods")).getId());
    }
}
