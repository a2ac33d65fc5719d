/*
 * Wraps the WeChat open SDK: each helper builds an IWXAPI on the application context and registers
 * the app id, and only then can its requests be sent. openMiniProgram is static and builds a fresh
 * helper on every call. shareMiniProgram needs an instance made with create. The static flag
 * gameLaunching is shared by everything in the package.
 */
package IxdaLor;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's WeChat link (the served WeChat SDK): sign-in requests, mini programs and their
 * sharing. Where WeChat is not installed sendReq returns false and the callers say so.
 */
public class WxHelper {
    public static final String APP_ID = "wx_app_box";
    /**
     * Package-wide flag, written only through setGameLaunching, so every caller sees the same
     * value.
     */
    static boolean gameLaunching;
    private final IWXAPI api;

    private WxHelper(Activity activity) {
        // Passing the application context means the api never holds the activity itself; true asks
        // the SDK to check the app's signature.
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static WxHelper create(Activity activity) {
        return new WxHelper(activity);
    }

    public IWXAPI getApi() {
        return api;
    }

    public static void setGameLaunching(Activity activity, boolean launching) {
        gameLaunching = launching;
    }

    public static void openMiniProgram(Activity activity, String appId, String userName, String path, int type) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = type;
        // A false result from sendReq is treated as WeChat failing to open, and the user gets a
        // short toast saying so.
        if (!create(activity).getApi().sendReq(req)) {
            ToastUtils.show(activity, "打开微信失败，请检查微信是否安装！", Toast.LENGTH_SHORT);
        }
    }

    public void shareMiniProgram(String pageUrl, int type, String userName, String path, String title, String desc, String thumbPath) {
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = pageUrl;
        object.miniprogramType = type;
        object.userName = userName;
        object.path = path;
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix makes each transaction distinct: at 123456 ms the id is
        // "mini123456".
        req.transaction = "mini" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
