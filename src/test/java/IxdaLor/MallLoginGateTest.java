package IxdaLor;

import static IxdaLor.MallTestSupport.logIn;
import static IxdaLor.MallTestSupport.logOut;
import static IxdaLor.MallTestSupport.pause;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import c.l.a.R;
import c.l.a.homemall.ui.activity.BusnessAreaActivity;
import c.l.a.homemall.ui.activity.MineFavouriteActivity;
import c.l.a.views.AppBoxLoginActivity;
import c.l.a.views.x5webkit.X5WebViewActivity;

/** The area strip asks for login first; signed in, each kind of area opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MallLoginGateTest {

    private static Intent tapArea(HomeMallFragment mall, int index) throws Exception {
        pause();
        mall.prefectureContainer.getChildAt(index).findViewById(R.id.container).performClick();
        return shadowOf(mall.getActivity()).getNextStartedActivity();
    }

    @Test
    public void aVisitorIsSentToLoginAndAUserReachesTheAreas() throws Exception {
        logOut();
        HomeMallFragment mall = MallTabTest.openMallTab();
        assertEquals(Collections.singletonList("推荐"), mall.titles);
        assertEquals(View.GONE, mall.classifyContainer.getVisibility());
        assertEquals(AppBoxLoginActivity.class.getName(), tapArea(mall, 0).getComponent().getClassName());

        logIn("13700000003");
        mall = MallTabTest.openMallTab();
        Intent favourite = tapArea(mall, 0);
        assertEquals(MineFavouriteActivity.class.getName(), favourite.getComponent().getClassName());
        assertEquals("guangyiguang", favourite.getStringExtra("product_name"));
        Intent area = tapArea(mall, 4);
        assertEquals(BusnessAreaActivity.class.getName(), area.getComponent().getClassName());
        assertEquals("品牌特卖", area.getStringExtra("title"));
        Intent web = tapArea(mall, 5);
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://mall.media-host.example/activity/new", web.getStringExtra("url"));
    }
}
