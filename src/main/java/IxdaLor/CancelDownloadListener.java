/*
 * Handles the confirmation dialog's cancel button by dismissing it; the stored response is never
 * read, so no click reaches the loader.
 */
package IxdaLor;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
	final BaiduNativeResponse response;

	CancelDownloadListener(BaiduNativeResponse resp) {
		this.response = resp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
