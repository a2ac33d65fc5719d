/*
 * Walks the bind-phone task from the task centre, picking the dialog's EditTexts and labelled
 * Buttons in tree order. A code is sent and the countdown label checked, and a wrong code must be
 * refused by toast. The dialog is then opened again and the code the server issued is entered. The
 * binding is confirmed on the server's user record, not in the interface.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import boxserver.CoreRoutes;
import boxserver.Users;

/** The bind-phone task: an SMS code is sent (the resend countdown starts), a wrong code is refused, the right one binds. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    /**
     * Depth-first, parent before children, so the list follows layout order; the test relies on
     * that to treat field 0 as the phone and field 1 as the code.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void bindPhoneWithSmsCode() throws Exception {
        final Users.User user = RewardTestSupport.logIn();
        RecyclerView list = RewardTestSupport.openTaskCentre();
        RewardTestSupport.row(list, "绑定手机").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<EditText> fields = new ArrayList<>();
        List<Button> buttons = new ArrayList<>();
        // Buttons without text are skipped so they do not shift the indexes: button 0 sends the
        // code and button 1 confirms.
        for (View v : views) {
            if (v instanceof EditText) fields.add((EditText) v);
            else if (v instanceof Button && ((Button) v).getText().length() > 0) buttons.add((Button) v);
        }
        String phone = "13700001111";
        fields.get(0).setText(phone);
        final Button send = buttons.get(0);
        send.performClick();
        RewardTestSupport.waitFor(() -> send.getText().toString().startsWith("已发送"));
        // The 60 s countdown has started (a second may already have passed).
        assertTrue(send.getText().toString().matches("已发送\\((59|60)s\\)"));

        fields.get(1).setText("wrong");
        buttons.get(1).performClick();
        RewardTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The dialog is opened again and its views gathered anew, since the old lists still point
        // at the first dialog's widgets.
        RewardTestSupport.row(list, "绑定手机").performClick();
        dialog = ShadowDialog.getLatestDialog();
        views.clear();
        collect(dialog.getWindow().getDecorView(), views);
        fields.clear();
        buttons.clear();
        for (View v : views) {
            if (v instanceof EditText) fields.add((EditText) v);
            else if (v instanceof Button && ((Button) v).getText().length() > 0) buttons.add((Button) v);
        }
        fields.get(0).setText(phone);
        buttons.get(0).performClick();
        // smsCode gives the code the server issued for this phone only after the send request has
        // reached it, so it is polled first.
        RewardTestSupport.waitFor(() -> CoreRoutes.smsCode(phone) != null);
        fields.get(1).setText(CoreRoutes.smsCode(phone));
        buttons.get(1).performClick();
        RewardTestSupport.waitFor(() -> phone.equals(user.phone));
        assertEquals(phone, user.phone);
    }
}
