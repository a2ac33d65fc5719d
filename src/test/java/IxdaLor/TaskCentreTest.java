package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import c.l.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home's task tab lists the account row, the packets, the task rows and the week sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskCentreTest {
    @Test
    public void taskTabShowsTheTaskRows() throws Exception {
        RewardTestSupport.logIn();
        RecyclerView list = RewardTestSupport.openTaskCentre();
        assertEquals(2, list.getAdapter().getItemViewType(0));
        TextView button = (TextView) RewardTestSupport.row(list, "每日红包").findViewById(R.id.action_btn);
        assertEquals("领取", button.getText().toString());
        assertNotNull(RewardTestSupport.row(list, "绑定手机"));
        assertNotNull(list.findViewById(R.id.red_pack_signed_btn));
    }
}
