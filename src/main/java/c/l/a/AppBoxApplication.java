/*
 * Process-wide application object. onCreate stores itself as the static instance, registers the
 * activity and state trackers, preloads ads and requests the server config. The static getters
 * hand that instance out, and getImageCache lazily builds one MediaCache in the cache directory's
 * media folder.
 */
package c.l.a;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The application: holds the app-wide context that the helpers reach through the static getters.
 */
public class AppBoxApplication extends Application {

    private static AppBoxApplication instance;
    private static MediaCache mediaCache;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because getInstance, getAppContext and getImageCache all read it and would
        // get null before this line.
        instance = this;
        // ads: the stored / bundled ad config at once, then the server's (AdConfigCallback)
        IxdaLor.ActivityStack.register(this);
        // rewards: the top activity and background state for the reward popups
        IxdaLor.AppStateManager.getInstance().register(this);
        IxdaLor.AdManager.preloadAds();
        IxdaLor.ApiClient.getInstance().api.autoUpDateConfig(c.l.a.utils.GlobalConfig.getInstance().getChannelName(),
                getPackageName()).enqueue(new IxdaLor.AdConfigCallback());
    }

    public static AppBoxApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /** The cache that the players play videos through. */
    public static synchronized MediaCache getImageCache() {
        // Synchronized so two threads can't each build a cache; this needs onCreate to have run,
        // since instance supplies the cache directory.
        if (mediaCache == null) {
            mediaCache = new MediaCache(new File(instance.getCacheDir(), "media"));
        }
        return mediaCache;
    }

    /**
     * Keeps played media files on disk: the URL of a file already kept is its local path; any
     * other is downloaded in the background (for the next play) and played from the network.
     */
    public static class MediaCache {
        private final File dir;
        /**
         * URLs with a download in progress; guarded by its own lock because the worker thread
         * removes entries while callers add them.
         */
        private final Set<String> loading = new HashSet<>();
        /**
         * A single worker thread, so downloads run one after another.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final OkHttpClient client = new OkHttpClient();

        MediaCache(File dir) {
            this.dir = dir;
            dir.mkdirs();
        }

        public String getProxyUrl(final String url) {
            if (url == null || !url.startsWith("http")) {
                return url;
            }
            // Files are named by the URL's hash in hex: a hash of 255 gives the name ff.
            final File file = new File(dir, Integer.toHexString(url.hashCode()));
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            synchronized (loading) {
                // A URL that is already downloading is played from the network again rather than
                // queued a second time.
                if (!loading.add(url)) {
                    return url;
                }
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Data goes to a .part file that is renamed only after a full copy, so a file
                    // that exists is always one that finished copying.
                    File part = new File(dir, file.getName() + ".part");
                    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                                byte[] buf = new byte[8192];
                                int n;
                                while ((n = in.read(buf)) > 0) {
                                    out.write(buf, 0, n);
                                }
                            }
                            part.renameTo(file);
                        }
                    } catch (Exception e) {
                        // Any failure deletes the partial file, and finally takes the URL out of
                        // the loading set so a later call can try again.
                        part.delete();
                    } finally {
                        synchronized (loading) {
                            loading.remove(url);
                        }
                    }
                }
            });
            // This play always streams from the network; only later calls get the local path.
            return url;
        }
    }
}
