/*
 * Builds the requested number of native ad responses for one placement, each from an instance-info
 * JSON with title, description, images and a click address. The list is always posted to the
 * listener on the main thread, and an invalid request posts a failure instead. Clicks come back
 * through onAdClick, which opens the ad's click address in a new task.
 */
package IxdaLor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.feeds.IXAdFeedsRequestParameters;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the Baidu (ssp) feed ads of one placement and opens them when clicked. The ads are the
 * Baidu SDK's (a stand-in here: built from the request, placement and count); the result goes to
 * adListener on the main thread (ListDeliveryTask / LoadFailedTask).
 */
public class FeedsAdLoader {
    /**
     * Both methods run on the main thread, because the loader posts every result through its
     * main-looper handler.
     */
    public interface FeedsAdListener {
        void onSuccess(List<BaiduNativeResponse> ads);

        void onFailed(NativeErrorCode code);
    }

    final Context context;
    final String placementId;
    final FeedsAdListener adListener;
    /**
     * Bound to the main looper, so delivery reaches the UI thread even when load runs on a worker
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FeedsAdLoader(Context context, String placementId, FeedsAdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.adListener = listener;
    }

    /** Hands the load result on from the SDK's side. */
    public static class LoadResultListener {
        /**
         * Carries the loader into the posted tasks, through which they reach adListener.
         */
        final FeedsAdLoader feedsAdLoader;

        LoadResultListener(FeedsAdLoader loader) {
            this.feedsAdLoader = loader;
        }
    }

    public void load(int count) {
        LoadResultListener result = new LoadResultListener(this);
        // A null or empty placement, or a count of zero or less, builds nothing and posts the
        // failure task.
        if (placementId == null || placementId.isEmpty() || count <= 0) {
            handler.post(new LoadFailedTask(result));
            return;
        }
        IXAdFeedsRequestParameters params = new IXAdFeedsRequestParameters(placementId, 3);
        IXAdContainer container = new IXAdContainer(context);
        List<BaiduNativeResponse> ads = new ArrayList<>();
        try {
            for (int i = 0; i < count; i++) {
                // Ids count from 1: placement 123 with count 2 gives 123-1 and 123-2.
                String id = placementId + "-" + (i + 1);
                JSONObject json = new JSONObject().put("title", "百度推广 " + id).put("desc", "ssp " + id)
                        .put("icon", "http://ssp.media-host.example/icon/" + id + ".png")
                        .put("picurl", "http://ssp.media-host.example/pic/" + id + ".jpg")
                        .put("act", 1).put("qk", id)
                        .put("curl", "http://ssp.media-host.example/click/" + id)
                        .put("morepics", new JSONArray().put("http://ssp.media-host.example/pic/" + id + "-1.jpg")
                                .put("http://ssp.media-host.example/pic/" + id + "-2.jpg")
                                .put("http://ssp.media-host.example/pic/" + id + "-3.jpg"));
                ads.add(new BaiduNativeResponse(new IXAdInstanceInfo(json), this, params, container));
            }
        } catch (Exception e) {
            // An error part-way still delivers the ads built before it as a success.
            e.printStackTrace();
        }
        // Posting even on success makes delivery asynchronous, so the listener is never called
        // before load returns.
        handler.post(new ListDeliveryTask(result, ads));
    }

    public void onAdClick(View view, IXAdInstanceInfo info, IXAdFeedsRequestParameters params) {
        // Passes -1 as the click policy; the four-argument form does not read it.
        onAdClick(view, info, -1, params);
    }

    public void onAdClick(View view, IXAdInstanceInfo info, int clickPolicy, IXAdFeedsRequestParameters params) {
        String url = info.getOriginJsonObject().optString("curl");
        // optString gives an empty string when curl is missing, so a click on such an ad does
        // nothing.
        if (url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the view's context start the activity even when it is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            // When no activity can open the address, the click is logged and ignored.
            e.printStackTrace();
        }
    }
}
