/*
 * Samples about 1 in 100 request results and, per URL path, keeps the last status code, with a _3s
 * suffix for slow ones, in a SharedPreferences file. At most once a minute, and only with a
 * network, addData starts a background thread that sends the stored map as one TCAgent
 * http_monitor event and clears it. Records arriving while that upload runs go to a second cache
 * file, which the thread flushes the same way once the main upload ends.
 */
package IxdaLor;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import c.l.a.AppBoxApplication;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpMonitor {

    /**
     * Static, so one upload thread is tracked across all instances, while uploading and
     * lastUploadTime belong to each instance.
     */
    private static Thread uploadThread;
    private Context context;
    SharedPreferences prefs;
    SharedPreferences cachePrefs;
    AtomicBoolean uploading;
    /**
     * -1 means no upload time has been saved yet; the next needUpload call then stores the current
     * time instead of uploading.
     */
    volatile long lastUploadTime = -1;

    public HttpMonitor() {
        uploading = new AtomicBoolean(false);
        context = AppBoxApplication.getAppContext();
        prefs = context.getSharedPreferences("file_http_monitor", Context.MODE_PRIVATE);
        cachePrefs = context.getSharedPreferences("file_http_monitor_cache", Context.MODE_PRIVATE);


        if (prefs.contains("key_last_upload_time")) {
            lastUploadTime = prefs.getLong("key_last_upload_time", System.currentTimeMillis());
        }

    }

    public void addData(MonitorRecord record) {
        if (record == null) {
            return;
        }

        // Math.random is in [0, 1), so only draws below 0.01, about 1 record in 100, are kept.
        if (Math.random() >= 0.01) return;

        SharedPreferences.Editor editor;
        boolean useCacheSp = false;
        // Diverts writes to the cache file while the thread reads and clears the main file, so a
        // new record is not wiped by that clear before it is sent.
        if (uploading.get()) {
            editor = cachePrefs.edit();
            useCacheSp = true;
        } else {
            editor = prefs.edit();
        }

        Uri uri = Uri.parse(record.url);
        String host = uri.getHost();
        String path = uri.getPath();
        String log = "addData start-------------------------------------------useCacheSp=" + useCacheSp;
        log = "url=" + record.url + "   host=" + host + "   path=" + path;
        //判断时长是否超过3s
        if (record.duration >= 3000) {
            // Keyed by path alone, so a later record for the same path on any host overwrites the
            // earlier one. For example, status 200 after 3500 ms is stored as 200_3s, and after
            // 800 ms as 200.
            editor.putString(path, "" + record.statusCode + "_3s");
        } else {
            editor.putString(path, "" + record.statusCode);
        }

        editor.apply();
        if (!uploading.get()) {
            // Starts a thread only when none is alive and needUpload agrees. uploading is set
            // before start, so records from then on go to the cache file.
            if (uploadThread == null || !uploadThread.isAlive()) {
                if (needUpload()) {
                    uploading.set(true);
                    uploadThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                if (prefs != null) {
                                    Map<String, String> data = null;
                                    Map<String, ?> map0 = prefs.getAll();
                                    if (map0 != null && map0.size() > 0) {
                                        String log = "upLoadData start isCache=" + false;
                                        Set<? extends Map.Entry<String, ?>> set = map0.entrySet();
                                        Iterator<? extends Map.Entry<String, ?>> iterator = set.iterator();
                                        data = new HashMap<>();
                                        while (iterator.hasNext()) {
                                            Map.Entry<String, ?> entry = iterator.next();
                                            // The saved upload time is stored in this same file as
                                            // a long; skipping it keeps the String cast from
                                            // failing.
                                            if (!"key_last_upload_time".equals(entry.getKey())){
                                                data.put(entry.getKey(), (String) entry.getValue());
                                            }
                                        }
                                        log = "upLoadData end size=" + data.size() + "   isCache=" + false;
                                    }

                                    if (data != null && data.size() > 0) {
                                            TCAgent.onEvent(AppBoxApplication.getAppContext(), "http_monitor", "", data);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        // Clearing also drops key_last_upload_time, which the
                                        // finally block writes back straight after.
                                        editor.clear();
                                        editor.apply();
                                    }
                                }
                            } catch (Exception e) {
                                String log = "upLoadData error=" + e.getLocalizedMessage();
                            } finally {
                                // uploading is cleared before the cache flush, so records added
                                // during the flush go to the main file again.
                                uploading.set(false);
                                lastUploadTime = System.currentTimeMillis();
                                saveLastUploadTime(lastUploadTime);
                                if (cachePrefs != null) {
                                    Map<String, String> data = null;
                                    Map<String, ?> map0 = cachePrefs.getAll();
                                    if (map0 != null && map0.size() > 0) {
                                        String log = "upLoadData start isCache=" + true;
                                        Set<? extends Map.Entry<String, ?>> set = map0.entrySet();
                                        Iterator<? extends Map.Entry<String, ?>> iterator = set.iterator();
                                        data = new HashMap<>();
                                        while (iterator.hasNext()) {
                                            Map.Entry<String, ?> entry = iterator.next();
                                            if (!"key_last_upload_time".equals(entry.getKey())){
                                                data.put(entry.getKey(), (String) entry.getValue());
                                            }
                                        }
                                        log = "upLoadData end size=" + data.size() + "   isCache=" + true;
                                    }
                                    // data is non-null only when the cache file had entries; those
                                    // are sent as a second event and the file is cleared.
                                    if (data != null) {
                                            TCAgent.onEvent(AppBoxApplication.getAppContext(), "http_monitor", "", data);
                                        SharedPreferences.Editor editor = cachePrefs.edit();
                                        editor.clear();
                                        editor.apply();
                                    }
                                }
                            }
                        }
                    });
                    uploadThread.start();
                }
            }
        }

    }

    void saveLastUploadTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("key_last_upload_time", time);
        editor.apply();
    }

    private synchronized boolean needUpload() {
        // The first call ever only starts the one-minute clock and returns false, so the first
        // upload waits at least a minute.
        if (lastUploadTime == -1) {
            lastUploadTime = System.currentTimeMillis();
            saveLastUploadTime(lastUploadTime);
        } else {
            boolean isNetAvailable = NetworkUtils.isNetworkAvailable(context);
            if (isNetAvailable) {
                int min = 1;
                int time = min * 60 * 1000;
                String log = "needUpLoad System.currentTimeMillis() - lastUploadTime=" + (System.currentTimeMillis() - lastUploadTime)
                        + "   time=" + time;
                // True only when more than 60,000 ms have passed since the last upload. Without a
                // network the method returns false however long it has been.
                return System.currentTimeMillis() - lastUploadTime > time;
            }
        }
        return false;
    }


    /**
     * One request result: addData parses url for its path, stores statusCode as text, and compares
     * duration with 3000.
     */
    public static class MonitorRecord {
        String url;
        int statusCode;
        long duration;

        public MonitorRecord(String url, int statusCode, long duration) {
            this.url = url;
            this.statusCode = statusCode;
            this.duration = duration;
        }
    }


}
