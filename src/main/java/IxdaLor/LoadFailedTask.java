package IxdaLor;

import com.baidu.mobad.feeds.NativeErrorCode;

/**
 * Runnable that reports a failed ad load to the listener.
 */
class LoadFailedTask implements Runnable {

	final FeedsAdLoader.LoadResultListener callback;

	LoadFailedTask(FeedsAdLoader.LoadResultListener callback) {
		this.callback = callback;
	}

	/**
	 * Always reports LOAD_AD_FAILED, so the specific cause of a failure is not passed on.
	 */
	@Override
	public void run() {
		callback.feedsAdLoader.adListener
				.onFailed(NativeErrorCode.LOAD_AD_FAILED);
	}

}
