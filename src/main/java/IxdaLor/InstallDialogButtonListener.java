/*
 * Handles the buttons of an install dialog built around one entry of a map iteration and its
 * downloaded file.
 */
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
final class InstallDialogButtonListener implements DialogHelper.DialogBtnClickListener {
    final HashMap paramsEvent;
    /**
     * This is the iterator that produced entry; both buttons act on its current position, so it
     * must not be advanced before the dialog is answered.
     */
    final Iterator iterator;
    final Map.Entry entry;
    final File finalFile;
    InstallDialogButtonListener(HashMap paramsEvent, Iterator iterator, Map.Entry entry, File finalFile) {
        this.paramsEvent = paramsEvent;
        this.iterator = iterator;
        this.entry = entry;
        this.finalFile = finalFile;
    }
    @Override
    public void clickLeftBtn() {
        // The click event is logged before the iterator, entry and file are handed to AdxManager
        // for the install.
        Analytics.onEvent("ad_reward_small_video_click", paramsEvent);
        AdxManager.installDownloadedApk(iterator, entry, finalFile);
    }

    @Override
    public void clickRightBtn() {
        // Removes the entry last returned by the iterator. It throws IllegalStateException if
        // next() was not called or the entry was already removed.
        iterator.remove();
    }
}
