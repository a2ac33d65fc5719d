/*
 * Taps the bind-weixin row in the task centre where no weixin app is installed, and expects a
 * failure toast with WXEntryActivity.fromType set to bind_wechat.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The bind-WeChat task: WeChat is not installed here, so the request is not sent and the user is told. */
@RunWith(RobolectricTestRunner.class)
public class BindWechatTest {
    @Test
    public void wechatNotInstalled() throws Exception {
        RewardTestSupport.logIn();
        RecyclerView list = RewardTestSupport.openTaskCentre();
        RewardTestSupport.row(list, "绑定微信").performClick();
        // settle lets queued work run before the latest toast is read.
        RewardTestSupport.settle();
        assertEquals("打开微信失败，请检查微信是否安装！", ShadowToast.getTextOfLatestToast());
        assertEquals("bind_wechat", c.l.a.wxapi.WXEntryActivity.fromType);
    }
}
