/*
 * Drives the login screen through Robolectric against BoxServer. First an empty phone is refused
 * on the device. Then two phone numbers each go through requesting a code, a wrong code and the
 * right code. The UserManager singleton holds the session between steps, so the test logs out
 * first and reads the user id after each login to show that the two phones become different users.
 */
package c.l.a.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import IxdaLor.UserManager;
import boxserver.BoxServer;
import boxserver.CoreRoutes;
import c.l.a.R;
import c.l.a.views.AppBoxLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void twoPhonesLogInAsTwoUsersAndAnEmptyPhoneIsRefused() throws Exception {
        BoxServer.start();
        // Clears any session an earlier test left; otherwise isLoggedIn could already be true
        // before the empty-phone check.
        UserManager.getInstance().logout();
        AppBoxLoginActivity login = Robolectric.buildActivity(AppBoxLoginActivity.class).setup().get();
        login.findViewById(R.id.login_submit).performClick();
        // The empty-phone refusal needs no server answer, so the toast is read right after the
        // click without waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing() || UserManager.getInstance().isLoggedIn());

        String first = logIn("13800000001");
        assertEquals("用户0001", UserManager.getInstance().getUserName());
        String second = logIn("13900000002");
        assertNotEquals(first, second);
        assertEquals("用户0002", UserManager.getInstance().getUserName());
    }

    /**
     * Logs in with the given phone and returns the user id the app then holds, after checking that
     * a wrong code keeps the screen open.
     */
    private static String logIn(String phone) throws Exception {
        AppBoxLoginActivity login = Robolectric.buildActivity(AppBoxLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        click(login, R.id.login_get_code, "验证码已发送");
        ((EditText) login.findViewById(R.id.login_code)).setText("x");
        click(login, R.id.login_submit, "验证码错误");
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.login_code)).setText(CoreRoutes.smsCode(phone));
        click(login, R.id.login_submit, "登录成功");
        assertTrue(login.isFinishing() && UserManager.getInstance().isLoggedIn());
        return UserManager.getInstance().getUserId();
    }

    private static void click(AppBoxLoginActivity login, int id, String toast) throws Exception {
        // The toast record is reset before the click so that the wait matches only a toast from
        // this click, not an equal one left from an earlier step.
        ShadowToast.reset();
        login.findViewById(id).performClick();
        CoreTestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }
}
