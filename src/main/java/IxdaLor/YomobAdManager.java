/*
 * Wraps the TGSDK ad SDK and a server list of ad exchange items behind a lazily created singleton.
 * The constructor reads the yomob_switch preference into the static yomobEnabled flag, and every
 * instance method returns early while that flag is false. init initializes the SDK on a new thread
 * and then preloads; a successful preload sets adConfigLoaded and fetches the logged-in user's
 * list into adxList. openRandomItem opens a random item from that list, or, when it is empty,
 * shows a toast and fetches again. The lifecycle methods forward to TGSDK and swallow exceptions.
 */
package IxdaLor;

import android.app.Activity;
import android.widget.Toast;

import c.l.a.AppBoxApplication;

import com.soulgame.sgsdk.tgsdklib.TGSDK;
import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener;

import java.util.ArrayList;
import java.util.List;

public class YomobAdManager {
    /**
     * Always returns false, independent of the yomobEnabled field that the other methods check.
     */
    public static boolean isYomobEnabled() {
        return false;
    }


    public static void logDebug(String message) {
    }


    static class Holder {
        /**
         * Created on the first getInstance call, which is when the preference is read.
         */
        static YomobAdManager instance = new YomobAdManager();
    }

    public static YomobAdManager getInstance() {
        return Holder.instance;
    }

    /**
     * Static but written by the constructor, so it reflects the preference only after getInstance
     * has been called.
     */
    public static boolean yomobEnabled = false;
    /**
     * Null until the first successful fetch. It is emptied on logout or by a new response, and
     * read by openRandomItem.
     */
    private List<AdxItem> adxList;
    /**
     * Set by a successful preload and never reset; loadAdxList does nothing until it is true.
     */
    private static boolean adConfigLoaded = false;

    private YomobAdManager() {
        TGSDK.setDebugModel(false);
        yomobEnabled = PrefsHelper.get("file_user_data", "yomob_switch", false);
        logDebug("YomobADHelper enable="+yomobEnabled);
    }

    public void preload(final Activity activity) {
        if (!yomobEnabled) return;

        TGSDK.preloadAd(activity, new ITGPreloadListener() {
            @Override
            public void onPreloadSuccess(String result) {
                adConfigLoaded = true;
                logDebug("onPreloadSuccess result=" + result);
                loadAdxList();
            }

            @Override
            public void onPreloadFailed(String adType, String result) {
                logDebug("onPreloadFailed scene=" + adType + "    error=" + result);

            }

            @Override
            public void onCPADLoaded(String result) {
                logDebug("onCPADLoaded result=" + result);

            }

            @Override
            public void onVideoADLoaded(String result) {
                logDebug("onVideoADLoaded result=" + result);

            }
        });
    }


    synchronized   public void loadAdxList() {
        logDebug("lgetAdx start --------enable="+yomobEnabled+"    adConfigGetSucccess="+adConfigLoaded+"   isLogin="+ UserManager.getInstance().isLoggedIn());

        // Three gates apply: enabled, preload finished and a logged-in user. Logging out clears
        // the list, so openRandomItem falls back to the toast.
        if (!yomobEnabled || !adConfigLoaded) {
            return;
        }
        if(!UserManager.getInstance().isLoggedIn()){
            if(adxList!=null){
                adxList.clear();
            }
            return;
        }

        AdxApi.fetchAdxList(UserManager.getInstance().getUserId(), new AdxCallback() {
            @Override
            public void onRequestSuccess(List<AdxItem> adxItemsResponse) {
                // The response replaces the old contents, and a null response leaves the list
                // empty.
                if (adxList == null) {
                    adxList = new ArrayList<>();
                }else{
                    adxList.clear();
                }
                if(adxItemsResponse!=null){
                    adxList.addAll(adxItemsResponse);
                }
                if(adxItemsResponse!=null){
                    for (int i = 0; i < adxItemsResponse.size(); i++) {
                        final AdxItem adxItemResponse = adxItemsResponse.get(i);
                        logDebug("lgetAdx onRequestSuccess url =" + adxItemResponse.getUrl()+"  desc="+adxItemResponse.getDesc());

                    }
                }




            }

            @Override
            public void onRequestFailed(String s) {
                logDebug("lgetAdx onRequestFailed --------s=" + s);
            }
        });


    }



    public void init(final Activity activity) {
        if (!yomobEnabled) return;
        // The SDK is initialized off the calling thread, and preload follows only if initialize
        // does not throw.
        TaskRunner.newThread("YomobADTag", new Runnable() {
            @Override
            public void run() {
                try {
                    TGSDK.initialize(activity, "YOUR_YOMOB_APP_ID", null);
                    preload(activity);
                } catch (Exception e) {

                }
            }
        }).start();

    }

    public void onStart(final Activity activity) {
        if (!yomobEnabled) {
            return;
        }
        try {
            // Start and stop run on new threads, while pause, resume, destroy and permission
            // results run on the caller's thread.
            TaskRunner.newThread("YomobADTag", new Runnable() {
                @Override
                public void run() {
                    try {
                        TGSDK.onStart(activity);
                    } catch (Exception e) {

                    }
                }
            }).start();

        } catch (Exception e) {

        }
    }

    public void onStop(final Activity activity) {
        if (!yomobEnabled) {
            return;
        }
        try {
            TaskRunner.newThread("YomobADTag", new Runnable() {
                @Override
                public void run() {
                    try {
                        TGSDK.onStop(activity);
                    } catch (Exception e) {

                    }
                }
            }).start();

        } catch (Exception e) {

        }
    }

    public void onPause(Activity activity) {
        if (!yomobEnabled) {
            return;
        }
        try {
            TGSDK.onPause(activity);
        } catch (Exception e) {

        }
    }

    public void onResume(Activity activity) {
        if (!yomobEnabled) {
            return;
        }
        try {
            TGSDK.onResume(activity);
        } catch (Exception e) {

        }
    }

    public void onDestroy(Activity activity) {
        if (!yomobEnabled) {
            return;
        }
        try {
            TGSDK.onDestroy(activity);
        } catch (Exception e) {

        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (!yomobEnabled) {
            return;
        }
        try {
            TGSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        } catch (Exception e) {

        }
    }


    public void openRandomItem() {
        if(!yomobEnabled) return;
        if(adxList!=null  &&  adxList.size()>0){
            // Math.random is in [0, 1), so the index spans 0 to size - 1. With three items, 0.7
            // gives index 2.
            final int index = (int) (Math.random() * adxList.size());
            String id = adxList.get(index).getId();
            logDebug("startWxForPath id " + id);
            AdxApi.openAdx(id);

        }else{
            // An empty or unloaded list triggers a refetch, so a later call can open an item.
            ToastUtils.show(AppBoxApplication.getAppContext(),"正在获取数据，请稍后！",Toast.LENGTH_SHORT);
            loadAdxList();
        }
    }


}
