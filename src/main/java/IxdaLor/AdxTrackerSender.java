/*
 * Fires one ad's tracking URLs for one slot: every impression tracker, then every click tracker,
 * then every start-download tracker. Each URL is passed through AdxManager.formatTracker with the
 * slot and sent by TrackReporter.report with the configured user agent. The item and the slot are
 * fixed at construction and only read in run, so one instance serves one send.
 */
package IxdaLor;

import c.l.a.model.NativeAdItem;
import c.l.a.utils.GlobalConfig;

import java.util.List;

/**
 * Sends the impression, click and start-download trackers for one ad slot, in that order.
 */
final class AdxTrackerSender implements Runnable {
    final NativeAdItem adItem;
    /**
     * Slot index handed to formatTracker with every URL of all three phases.
     */
    final int slot;
    AdxTrackerSender(NativeAdItem item, int slotIndex) {
        this.adItem=item;
        this.slot=slotIndex;
    }
    @Override
    public void run() {
        // Null tracker lists are skipped. A null native or link object throws and stops every
        // tracker after it.
        List<String> impUrlList = adItem.getAdmnative().getImptrackers();
        if (impUrlList != null) {
            for (int i = 0; i < impUrlList.size(); i++) {
                TrackReporter.report(AdxManager.formatTracker(impUrlList.get(i), slot), GlobalConfig.getInstance().getUserAgent());
            }
        }

        List<String> clkUrlList = adItem.getAdmnative().getLink().getClicktrackers();
        if (clkUrlList != null) {
            for (int i = 0; i < clkUrlList.size(); i++) {
                TrackReporter.report(AdxManager.formatTracker(clkUrlList.get(i), slot), GlobalConfig.getInstance().getUserAgent());
            }
        }

        // Read once before the loop, so every start-download URL gets the same click id.
        String click_id = adItem.getClickId();

        NativeAdItem.DownloadTrackers downloadTrackers = adItem.getAdmnative().getLink().getDownloadtrackers();

        // Either the tracker holder or its start-download list may be null, and either skips this
        // phase without error.
        if (downloadTrackers != null && downloadTrackers.getStartdownload() != null) {
            for (int i = 0; i < downloadTrackers.getStartdownload().size(); i++) {
                String startdownloadUrl = (String) downloadTrackers.getStartdownload().get(i);
                // Every start-download URL gets __ACTION_ID__ set to 5.
                startdownloadUrl = startdownloadUrl.replace("__ACTION_ID__", String.valueOf(5));
                // Without a click id, __CLICK_ID__ stays in the URL as is.
                if (click_id != null) {
                    startdownloadUrl = startdownloadUrl.replace("__CLICK_ID__", click_id);
                }
                TrackReporter.report(AdxManager.formatTracker(startdownloadUrl, slot), GlobalConfig.getInstance().getUserAgent());
            }
        }
    }
}
