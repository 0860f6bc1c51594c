/*
 * Loads bitmaps from the app's assets. A request is answered at once from a soft-reference memory
 * cache; otherwise it is queued for a background worker and load returns null. The worker decodes
 * each queued asset path, stores the bitmap in the cache and posts the callback to the Handler
 * made at construction, so callbacks run on the thread that created the loader. Callers and the
 * worker share the queue, which is guarded by its own monitor together with the draining flag.
 */
package com.mivorio.dev691939.app722647;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
    /**
     * Shared with the worker. Entries are soft, so an id that is still contained may later return
     * null.
     */
    final Cache cache;

    public interface Callback {
        void onBitmapLoaded(final BitmapDrawable bitmap);
    }

    /**
     * get is only called after contains succeeds, since SoftMemoryCache dereferences the stored
     * reference without a null check.
     */
    protected interface Cache {
        Bitmap get(final String id);
        void put(final String id, final Bitmap bitmap);
        boolean contains(final String id);
    }

    /**
     * new Handler() binds to the constructing thread's Looper, so create() must run on a thread
     * that has one.
     */
    private final Handler handler = new Handler();
    private final Loader loader = new Loader();
    private final ArrayList<Request> queue;
    /**
     * Held weakly so the loader does not keep a Context alive. Once the Context is collected,
     * queued requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;
    private Thread thread = new Thread(loader);
    /** Set while a worker drains the queue; guarded by the queue. */
    private boolean draining = false;

    private ImageLoader(final Cache cache, final Context context) {
        this.cache = cache;
        this.queue = new ArrayList<>();
        contextRef = new WeakReference<>(context);
    }

    /**
     * Returns a drawable only when the cache still holds the bitmap. Otherwise it queues the
     * request and returns null; the callback later gets the bitmap, or is never called if the
     * asset cannot be opened or decoded.
     */
    public final BitmapDrawable load(final String imagePath, final Callback callback) {
        if (cache.contains(imagePath)) {
            final Bitmap bitmap = cache.get(imagePath);
            // A soft reference cleared by the collector leaves the id in the map but yields null,
            // so the asset is loaded again.
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }

        Request request = new Request(imagePath, callback);
        synchronized (queue) {
            queue.add(request);
            // A Thread can start only once, so a worker that has left its loop is replaced. While
            // it drains the queue, its loop picks up the new request.
            if (!draining) {
                draining = true;
                if (thread.getState() != Thread.State.NEW) {
                    thread = new Thread(loader);
                }
                thread.start();
            }
        }
        return null;
    }

    public static ImageLoader create(final Context context) {
        return new ImageLoader(new SoftMemoryCache(), context);
    }

    final class Request {
        final String path;
        final Callback callback;

        public Request(final String path, final Callback callback) {
            this.path = path;
            this.callback = callback;
        }
    }

    /**
     * Runs on the worker thread and drains the queue in first-in, first-out order until it is
     * empty.
     */
    final class Loader implements Runnable {
        @Override
        public final void run() {
            // Holding the loader's monitor stops a replacement thread from draining alongside an
            // old one that has already cleared draining but not yet returned.
            synchronized (this) {
                while (true) {
                    final Request request;
                    synchronized (queue) {
                        if (queue.isEmpty()) {
                            // Cleared under the queue lock together with the empty check. A load()
                            // that adds a request after this point therefore starts a new thread
                            // instead of leaving its request stranded.
                            draining = false;
                            break;
                        }
                        request = queue.remove(0);
                    }
                    if (request == null) {
                        break;
                    }

                    // An earlier queued request for the same path may already have filled the
                    // cache, so no second decode is done.
                    if (cache.contains(request.path)) {
                        if (cache.get(request.path) != null) {
                            handler.post(new Runnable() {
                                public void run() {
                                    if (request.callback != null) {
                                        // Read again on the handler thread, since the soft
                                        // reference may have been cleared after the check above.
                                        final Bitmap bitmap = cache.get(request.path);
                                        if (bitmap != null) {
                                            request.callback
                                                    .onBitmapLoaded(new BitmapDrawable(bitmap));
                                        }
                                    }
                                }
                            });
                            continue;
                        }
                    }

                    final Context context = contextRef != null ? contextRef.get() : null;
                    if (context != null) {
                        try {
                            // Paths are relative to the assets folder. A missing file throws
                            // IOException and the request is skipped.
                            final InputStream stream = context.getResources().getAssets()
                                    .open(request.path);
                            try {
                                final Bitmap bitmap = BitmapDecoder.decode(stream);
                                if (bitmap != null) {
                                    cache.put(request.path, bitmap);
                                    final BitmapDrawable drawable = new BitmapDrawable(
                                            context.getResources(), bitmap);
                                    handler.post(new Runnable() {
                                        public void run() {
                                            if (request.callback != null) {
                                                request.callback.onBitmapLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                // Closed even when decoding throws.
                                stream.close();
                            }
                        } catch (IOException e) {
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps each bitmap behind a SoftReference so memory pressure can reclaim it. Every method
     * synchronizes on the cache because the worker and callers use it from different threads.
     */
    protected static final class SoftMemoryCache implements Cache {

        public SoftMemoryCache() {
            bitmaps = new HashMap<>();
        }

        @Override
        public synchronized Bitmap get(final String id) {
            return bitmaps.get(id).get();
        }

        @Override
        public synchronized void put(final String id, final Bitmap bitmap) {
            bitmaps.put(id, new SoftReference<>(bitmap));
        }

        @Override
        public synchronized boolean contains(final String id) {
            return bitmaps.containsKey(id);
        }

        private final HashMap<String, SoftReference<Bitmap>> bitmaps;
    }

    private static final String TAG = ImageLoader.class.getName();
}
