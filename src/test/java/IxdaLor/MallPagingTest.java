/*
 * Runs load-more and refresh on the mall tab's recommended page. It checks the row counts as pages
 * arrive, that a load-more past the last page adds nothing, and that a refresh brings the list
 * back to the first page. A second test starts the page's state again while page 2 is still on its
 * way, and expects that late page never to be appended.
 */
package IxdaLor;

import static IxdaLor.MallTestSupport.logIn;
import static IxdaLor.MallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import c.l.a.R;

/** Pull to refresh and load more on the mall tab's current page. */
@RunWith(RobolectricTestRunner.class)
public class MallPagingTest {

    @Test
    public void loadMoreAppendsTheNextPageUntilTheLastAndRefreshStartsAgain() throws Exception {
        logIn("13700000002");
        final HomeMallFragment mall = MallTabTest.openMallTab();
        SmartRefreshLayout layout = (SmartRefreshLayout) mall.getView().findViewById(R.id.refreshLayout);
        final FeedFragment page = (FeedFragment) mall.classifyAdapter.getCurrentFragment();
        // 14 rows and the four ad rows of slots 131-134, where the config places them.
        assertEquals(18, page.getRowCount());
        // The view type at position 2 is checked as a fixed value.
        assertEquals(1009, ((RecyclerView) page.getView()).getAdapter().getItemViewType(2));

        // Page 2 adds 4 rows, so the count goes from 18 to 22.
        mall.onLoadMore(layout);
        waitFor(() -> page.getRowCount() == 22);
        assertEquals(22, page.getRowCount());

        // The last page is in: a further load-more adds nothing.
        mall.onLoadMore(layout);
        // There is no count to wait for here, so settle gives any late answer time to arrive
        // before the count is checked again.
        MallTestSupport.settle();
        assertEquals(22, page.getRowCount());

        // After ˊ(true), the test waits until the layout stops refreshing and the count is back at
        // the first page's 18.
        layout.ˊ(true);
        waitFor(() -> !layout.isRefreshing() && page.getRowCount() == 18);
        assertEquals(18, page.getRowCount());
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void aPageStartedAgainDuringALoadMoreShowsOnlyItsFirstPage() throws Exception {
        logIn("13700000003");
        final HomeMallFragment mall = MallTabTest.openMallTab();
        final FeedFragment page = (FeedFragment) mall.classifyAdapter.getCurrentFragment();
        // The load-more is left in flight on purpose; it is not awaited.
        mall.onLoadMore((SmartRefreshLayout) mall.getView().findViewById(R.id.refreshLayout));
        // As a sign-in does while page 2 is still on its way.
        page.clearState();
        // clearState then prepareState loads page 1 again; the later settle gives the old page 2
        // answer time to arrive, and the count must stay at 18.
        page.prepareState();
        waitFor(() -> page.getRowCount() == 18);
        MallTestSupport.settle();
        assertEquals(18, page.getRowCount());
    }
}
