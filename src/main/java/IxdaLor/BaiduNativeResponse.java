/*
 * Wraps one ad instance from the SDK as a feed ad response. Text and image getters read straight
 * from the instance info, and clicks go back to the loader's onAdClick. For download ads, the
 * click path picks a confirm policy from the request parameters. That policy may set the
 * instance's wifi-only flag or show a confirmation dialog whose listeners finish the click. Log
 * info and impressions are built from the same instance, parameters and container.
 */
package IxdaLor;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.AdLogInfo;
import com.baidu.mobads.component.MonitorLogReplaceManager;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.feeds.IXAdFeedsRequestParameters;
import com.baidu.mobads.interfaces.utils.IXAdConstants;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduNativeResponse implements NativeResponse {
	IXAdInstanceInfo adInstanceInfo;
	FeedsAdLoader adHandler;

	/**
	 * Set in the constructor from the instance's action type and can be overridden by
	 * setDownloadAction; it decides which branch clickWithPolicy takes.
	 */
	private boolean downloadAction = false;
	private IXAdContainer adContainer;
	IXAdFeedsRequestParameters requestParameters;

	public BaiduNativeResponse(IXAdInstanceInfo info, FeedsAdLoader handler,
			IXAdFeedsRequestParameters requestParameters,
			IXAdContainer context) {
		this.adInstanceInfo = info;
		this.adHandler = handler;
		this.adContainer = context;

		IXAdConstants adconst = XAdSDKFoundationFacade.getInstance().getAdConstants();
		if (adInstanceInfo.getActionType() == adconst.getActTypeDownload()) {
			downloadAction = true;
		}
		this.requestParameters = requestParameters;
	}

	@Override
	public String ʻ() {
		return adInstanceInfo.getTitle();
	}

	@Override
	public String ʼ() {
		return adInstanceInfo.getDescription();
	}

	@Override
	public String ʽ() {
		String iconUrl = adInstanceInfo.getIconUrl();
		// A null or empty icon URL falls back to the main picture URL, so the result is null only
		// when both are missing.
		boolean empty = (iconUrl == null || iconUrl.equals(""));
		String imgUrl = empty ? adInstanceInfo.getMainPictureUrl() : iconUrl;
		return imgUrl;
	}

	@Override
	public String ʾ() {
		String imgUrl = adInstanceInfo.getMainPictureUrl();
		return imgUrl;
	}

	@Override
	public boolean ʿ() {
		return downloadAction;
	}

	public void setDownloadAction(boolean flag) {
		downloadAction = flag;
	}

	public boolean isAutoPlay() {
		JSONObject json = adInstanceInfo.getOriginJsonObject();
		// A missing auto_play key counts as 0, so only an explicit 1 turns autoplay on.
		int auto = json.optInt("auto_play", 0);
		return auto == 1;
	}

	@Override
	public String ˆ() {
		return adInstanceInfo.getAppPackageName();
	}

	@Override
	public List<String> ˈ() {
		// Stays null when morepics is absent or empty, so callers get null rather than an empty
		// list.
		List<String> urls = null;
		try {
			JSONObject json = adInstanceInfo.getOriginJsonObject();

			JSONArray more = json.optJSONArray("morepics");
			if (more != null && more.length() > 0) {
				urls = new ArrayList<String>();
				for (int i = 0; i < more.length(); i++) {
					urls.add(more.getString(i));
				}
			}
		} catch (Exception e) {
			// keep whatever urls were collected before the failure
		}
		return urls;
	}

	@Override
	public void ʻ(View view) {
		adHandler.onAdClick(view, adInstanceInfo, requestParameters);
	}

	@Override
	public void ʼ(View view) {
		// The -1 is passed through unchanged to onAdClick as the click policy.
		int clickPolicy = -1;
		clickWithPolicy(view, clickPolicy);
	}

	public void clickWithPolicy(View view, int clickPolicy) {
		IXAdInstanceInfo info = adInstanceInfo;
		// Download ads follow the request's confirm policy. Policy 3 clears wifi-only and clicks
		// at once, and 4 sets wifi-only from the network and then clicks. Policy 2 always asks
		// first, and 1 asks only on a 3G link. Any other value sends no click for a download ad.
		if (this.ʿ()) {
			Context context = view.getContext();
			if (this.requestParameters.getAPPConfirmPolicy() == 3) {
				info.setActionOnlyWifi(false);
				adHandler.onAdClick(view, info, clickPolicy, requestParameters);
			} else if (this.requestParameters.getAPPConfirmPolicy() == 4) {
				this.updateWifiOnlyPolicy(context);
				adHandler.onAdClick(view, info, clickPolicy, requestParameters);
			} else if (this.requestParameters.getAPPConfirmPolicy() == 2) {
				this.showDownloadConfirmDialog(view, clickPolicy);
			} else if (this.requestParameters.getAPPConfirmPolicy() == 1) {
				boolean is3g = XAdSDKFoundationFacade.getInstance().getSystemUtils()
						.is3GConnected(context);
				if (is3g) {
					showDownloadConfirmDialog(view, clickPolicy);
				} else {
					this.updateWifiOnlyPolicy(context);
					adHandler.onAdClick(view, info, clickPolicy, requestParameters);
				}
			}
		} else {
			adHandler.onAdClick(view, adInstanceInfo, clickPolicy,
					requestParameters);
		}
		// The click log runs after the branch, so it runs even while a confirmation dialog is
		// still open or when no click was sent.
		if (view != null) {
			com.baidu.mobads.utils.a
					.a(view.getContext(), "video_click", this.getAdLogInfo());
		}
	}

	/**
	 * Wifi-only is the inverse of the 3G check: on a non-3G link the flag becomes true, and on 3G
	 * it becomes false.
	 */
	void updateWifiOnlyPolicy(Context ctx) {
		boolean is3g = XAdSDKFoundationFacade.getInstance().getSystemUtils()
				.is3GConnected(ctx);
		if (is3g)
			adInstanceInfo.setActionOnlyWifi(false);
		else
			adInstanceInfo.setActionOnlyWifi(true);
	}

	/**
	 * Only the confirm button goes on to the click, reusing this view and click policy; cancel
	 * just closes the dialog.
	 */
	private void showDownloadConfirmDialog(View view, final int clickPolicy) {
		final Context context = view.getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认下载\"" + this.ʻ() + "\"?");
		builder.setTitle("提示");
		final View v = view;
		builder.setPositiveButton("确认", new ConfirmDownloadListener(this, context, v, clickPolicy));

		builder.setNegativeButton("取消", new CancelDownloadListener(this));
		builder.create().show();
	}

	public String getVideoUrl() {
		return adInstanceInfo.getVideoUrl();
	}

	/**
	 * Any creative type other than VIDEO or HTML, null included, maps to NORMAL.
	 */
	public MaterialType getMaterialType() {
		if (adInstanceInfo.getCreativeType() == IXAdInstanceInfo.CreativeType.VIDEO) {
			return MaterialType.VIDEO;
		} else if (adInstanceInfo.getCreativeType() == IXAdInstanceInfo.CreativeType.HTML) {
			return MaterialType.HTML;
		} else {
			return MaterialType.NORMAL;
		}
	}

	/**
	 * Each call builds a new AdLogInfo, and fields whose source is null are left unset.
	 */
	public AdLogInfo getAdLogInfo() {
		AdLogInfo logInfo = new AdLogInfo();

		if (this.requestParameters != null) {
			logInfo.setAdPlaceId(this.requestParameters.getAdPlacementId());
		}
		if (this.adInstanceInfo != null) {
			logInfo.setQk(adInstanceInfo.getQueryKey());
			logInfo.setVideoUrl(adInstanceInfo.getVideoUrl());
		}
		return logInfo;
	}

	/**
	 * Uses the container stored by the constructor, which is kept without a null check.
	 */
	public void recordImpression() {
		MonitorLogReplaceManager.sendImpressionLog(this.adInstanceInfo,
				adContainer.getAdContainerContext());
	}

}
