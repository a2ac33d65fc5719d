/*
 * Runnable that hands a list of loaded ads, as given, to the ad listener of the loader reached
 * through the stored result listener.
 */
package IxdaLor;

import java.util.List;

class ListDeliveryTask implements Runnable {
	final List results;
	final FeedsAdLoader.LoadResultListener callback;

	ListDeliveryTask(FeedsAdLoader.LoadResultListener resultlistener, List list) {
		super();
		callback = resultlistener;
		results = list;
	}

	@Override
	public void run() {
		callback.feedsAdLoader.adListener.onSuccess(results);
	}
}
