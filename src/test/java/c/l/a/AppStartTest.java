/*
 * Starts the home activity through its full lifecycle and checks that the application context is
 * set, that the started activity registers itself as the home activity and that its layout holds
 * the title view.
 */
package c.l.a;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import c.l.a.views.AppBoxHomeActivity;
import c.l.a.views.customviews.CustomTitleView;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnItsHome() {
        AppBoxHomeActivity home = Robolectric.buildActivity(AppBoxHomeActivity.class).setup().get();
        assertNotNull(AppBoxApplication.getAppContext());
        assertSame(home, AppBoxHomeActivity.getHomeActivity());
        CustomTitleView title = home.findViewById(R.id.home_title);
        assertNotNull(title);
    }
}
