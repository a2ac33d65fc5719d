/*
 * Handles the confirmation dialog's confirm button. It dismisses the dialog, sets the ad's
 * wifi-only flag from the current network, then sends the click to the response's loader. The
 * click uses the view and click policy captured when the dialog was built.
 */
package IxdaLor;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {
	final BaiduNativeResponse response;
	final Context context;
	final View view;
	final int clickPolicy;

	ConfirmDownloadListener(BaiduNativeResponse resp, Context ctx, View v, int cp) {
		this.response = resp;
		this.context = ctx;
		this.view = v;
		this.clickPolicy = cp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Running this here means the flag reflects the network at the moment of confirming, not
		// when the dialog opened.
		response.updateWifiOnlyPolicy(context);
		response.adHandler.onAdClick(view, response.adInstanceInfo, clickPolicy, response.requestParameters);
	}
}
