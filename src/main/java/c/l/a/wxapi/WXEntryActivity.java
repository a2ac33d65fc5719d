/*
 * Hands the incoming intent to a WeChat API object built with the app id, which calls back onReq
 * or onResp, and then finishes at once. A bind reply sends its auth code to the server and, on
 * success, flags the user for a refresh.
 */
package c.l.a.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's replies for package c.l.a (WeChat opens `<package>.wxapi.WXEntryActivity`).
 * fromType tells which task sent the request; a granted sign-in is bound to the account.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static, so the c.l.b and c.l.d subclasses share one value. onResp compares it with
     * "bind_wechat" and clears it after every reply.
     */
    public static String fromType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, IxdaLor.WxHelper.APP_ID, true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth reply to a bind request goes further; a cancelled or denied
        // reply, or any other response type, just clears fromType.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && "bind_wechat".equals(fromType)) {
            // The WeChat auth code is sent with the user's yid and the "bind" action. On success,
            // the refresh flag is set, which CustomTitleView.updateCoin acts on the next time it
            // runs.
            IxdaLor.ApiClient.getInstance().api.updateUserInfoData(IxdaLor.UserManager.getInstance().getYid(),
                    ((SendAuth.Resp) resp).code, "bind", "").enqueue(new IxdaLor.ApiCallback() {
                @Override
                public void OnSucceed(String result) {
                    IxdaLor.UserManager.getInstance().setNeedRefresh(true);
                }

                @Override
                public void OnFailed(int code, String msg) {
                }
            });
        }
        // Cleared after every reply, so a later unrelated sign-in is not taken as a bind.
        fromType = "";
    }
}
