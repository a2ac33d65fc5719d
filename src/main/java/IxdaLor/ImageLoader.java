/*
 * Loads network images and video frames into views on a shared thread pool and posts the results
 * back to the main thread. Each request tags its view with its URL under R.id.image_loader_url,
 * and a result is applied only if the tag still holds that URL. A view reused for another URL, or
 * reset by loadImage with a resource, therefore never shows a late result. Downloaded bitmaps are
 * copied into entries borrowed from the shared cache and indexed by URL in entries, which cached,
 * fetch and obtain all guard with the same lock.
 */
package IxdaLor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import c.l.a.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images from URLs into views: downloads over OkHttp off the main thread, keeps the bitmaps
 * in a MemoryBitmapCache (least recently used given back when it is full), shows a placeholder
 * meanwhile; plain, rounded or circular.
 */
public class ImageLoader {

    private static final int MAX_SIDE = 1024;
    private static final BitmapCache cache = new MemoryBitmapCache(8 * 1024 * 1024);
    /**
     * Access-ordered (the third constructor argument), so iteration starts at the least recently
     * read or written URL, which obtain gives back first; because even get reorders the map, every
     * access happens under its lock.
     */
    private static final LinkedHashMap<String, CacheEntry2> entries = new LinkedHashMap<>(32, 0.75f, true);
    /**
     * Three fixed worker threads are shared by image downloads and video frames, so at most three
     * run at once and the rest queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    public static void loadImage(ImageView view, int resId) {
        // Clearing the tag makes any download still running for this view discard its result.
        view.setTag(R.id.image_loader_url, null);
        view.setImageResource(resId);
    }

    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, 0);
    }

    public static void loadImage(ImageView view, String url, int placeholder) {
        load(view, url, placeholder, 0, false);
    }

    /** Corners rounded by radiusDp. */
    public static void loadRounded(ImageView view, String url, int radiusDp, int placeholder) {
        load(view, url, placeholder, radiusDp, false);
    }

    public static void loadCircleImage(ImageView view, String url, int placeholder) {
        load(view, url, placeholder, 0, true);
    }

    /** Shows the video's frame at timeUs as the view's image (or background). */
    public static void loadVideoFrame(Context context, final String videoUrl, final View target, final long timeUs) {
        if (target == null || StringUtils.isEmpty(videoUrl)) {
            return;
        }
        // Uses the same tag key as image loads, so a later image or frame request for this view
        // wins.
        target.setTag(R.id.image_loader_url, videoUrl);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoUrl, new HashMap<String, String>());
                    final Bitmap frame = retriever.getFrameAtTime(timeUs);
                    if (frame != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoUrl.equals(target.getTag(R.id.image_loader_url))) {
                                    if (target instanceof ImageView) {
                                        ((ImageView) target).setImageBitmap(frame);
                                    } else {
                                        target.setBackground(new BitmapDrawable(target.getResources(), frame));
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // release runs in finally so the retriever is freed even when reading the
                        // frame fails.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    private static void load(final ImageView view, final String url, int placeholder, final int radiusDp, final boolean circle) {
        if (view == null) {
            return;
        }
        // The tag is set before anything else so that an earlier pending request for this view
        // stops matching.
        view.setTag(R.id.image_loader_url, url);
        // A placeholder of 0 leaves whatever the view already shows.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Bitmap cached = cached(url);
        if (cached != null) {
            show(view, cached, radiusDp, circle);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                // A failed download posts nothing, so the view keeps its placeholder.
                if (bitmap != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(view.getTag(R.id.image_loader_url))) {
                                show(view, bitmap, radiusDp, circle);
                            }
                        }
                    });
                }
            }
        });
    }

    private static void show(ImageView view, Bitmap bitmap, int radiusDp, boolean circle) {
        if (radiusDp == 0 && !circle) {
            view.setImageBitmap(bitmap);
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
        if (circle) {
            drawable.setCircular(true);
        } else {
            // radiusDp is in dp and the corner radius is in pixels: 8 dp at density 3.0 gives 24
            // px.
            drawable.setCornerRadius(radiusDp * view.getResources().getDisplayMetrics().density);
        }
        view.setImageDrawable(drawable);
    }

    private static Bitmap cached(String url) {
        synchronized (entries) {
            CacheEntry2 entry = entries.get(url);
            return entry == null ? null : entry.getBitmap();
        }
    }

    /**
     * Created lazily and shared; being static synchronized, concurrent workers build only one
     * client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Downloads and decodes the image (at most MAX_SIDE pixels a side) and keeps it in the cache. */
    private static Bitmap fetch(String url) {
        try {
            Response response = client().newCall(new Request.Builder().url(url).build()).execute();
            byte[] bytes;
            try {
                // A non-2xx or bodiless response gives null; the response is closed in finally
                // either way.
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                bytes = response.body().bytes();
            } finally {
                response.close();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only reads the dimensions, so the sample size can be picked before
            // any pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits: a 3000 x 2000 image goes 3000,
            // 1500, 750, so it decodes at sample 4 to about 750 x 500. If the bounds pass failed,
            // outWidth is -1 and the loop does not run.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (decoded == null) {
                return null;
            }
            CacheEntry2 entry = obtain(new BitmapSize(decoded.getWidth(), decoded.getHeight()));
            // When no entry of this size can be had even after emptying entries, the decoded
            // bitmap is returned uncached.
            if (entry == null) {
                return decoded;
            }
            // The pixels are copied into the borrowed bitmap and the decoded one is recycled, so
            // only cache-owned memory stays in use.
            new Canvas(entry.getBitmap()).drawBitmap(decoded, 0, 0, null);
            decoded.recycle();
            synchronized (entries) {
                // A URL fetched twice gives its older entry back to the cache instead of dropping
                // it.
                CacheEntry2 old = entries.put(url, entry);
                if (old != null) {
                    cache.release(old);
                }
            }
            return entry.getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A bitmap of the size from the cache, giving back the least recently used ones until it fits. */
    private static CacheEntry2 obtain(BitmapSize size) {
        synchronized (entries) {
            CacheEntry2 entry = cache.obtain(size);
            // Walks from the least recently used entry, releasing one more after each failed
            // obtain; it stops when an entry fits or entries is empty, and then returns null.
            Iterator<CacheEntry2> eldest = entries.values().iterator();
            while (entry == null && eldest.hasNext()) {
                cache.release(eldest.next());
                eldest.remove();
                entry = cache.obtain(size);
            }
            return entry;
        }
    }
}
