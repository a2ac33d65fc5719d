package IxdaLor;

import c.l.a.views.customviews.DialogHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Left button logs the click and installs the downloaded file. Right button drops the current
 * entry.
 */
final class AdPlayerBinder$11 implements DialogHelper.DialogBtnClickListener {
    final HashMap val$paramsEvent;
    final Iterator val$iterator;
    final Map.Entry val$entry;
    final File val$finalFile;
    AdPlayerBinder$11(HashMap paramsEvent, Iterator val$iterator, Map.Entry val$entry, File val$finalFile) {
        this.val$paramsEvent = paramsEvent;
        this.val$iterator = val$iterator;
        this.val$entry = val$entry;
        this.val$finalFile = val$finalFile;
    }
    @Override
    public void clickLeftBtn() {
        Analytics.onEvent("ad_reward_small_video_click", val$paramsEvent);
        AdxManager.installDownloadedApk(val$iterator, val$entry, val$finalFile);
    }

    @Override
    public void clickRightBtn() {
        // Removes the entry last returned by the iterator. It throws IllegalStateException if
        // next() was not called or the entry was already removed.
        val$iterator.remove();
    }
}
