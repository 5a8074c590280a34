/*
 * Loads bitmaps from the app's assets on a background thread and keeps decoded results in a memory
 * cache keyed by asset path. load() returns a drawable at once when the cache still holds the
 * bitmap; otherwise it queues a request, starts or restarts the worker thread, and returns null.
 * The worker serves the queue in order, decodes each asset through BitmapDecoder under a size
 * limit, caches it, and posts the callback through a Handler made with the loader. The queue's
 * lock is shared by load() and the worker to hand the thread over safely, and the context is held
 * weakly.
 */
package com.ixlerel.dev613753.app799675;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Load bitmap resource from assets.
 */
public class BitmapLoader {

    protected interface BitmapCache {

        Bitmap get(String url);

        void put(String url, Bitmap bm);

        boolean contains(String url);
    }

    protected static final class MemoryBitmapCache implements BitmapCache {

        /**
         * Soft references let the collector reclaim bitmaps under memory pressure; the key stays,
         * so contains() can be true while get() returns null. Synchronized, as the worker puts while
         * load() reads on the caller's thread.
         */
        private final Map<String, SoftReference<Bitmap>> map = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

        public MemoryBitmapCache() {
            super();
        }

        @Override
        public final Bitmap get(String url) {
            // Callers must check contains() first: for an unknown key map.get returns null and
            // this call throws.
            return map.get(url).get();
        }

        @Override
        public final void put(String url, Bitmap bm) {
            map.put(url, new SoftReference<>(bm));
        }

        @Override
        public final boolean contains(String url) {
            return map.containsKey(url);
        }
    }

    /**
     * The callback may be null; both posting paths check it before calling.
     */
    final class LoadRequest {

        final String path;
        final BitmapCallback callback;

        public LoadRequest(String p, BitmapCallback cb) {
            super();
            path = p;
            callback = cb;
        }
    }

    public interface BitmapCallback {
        void onBitmapLoaded(BitmapDrawable drawable);
    }

    /**
     * Built without a Looper, so it binds to the thread that calls create(); every callback runs
     * there.
     */
    private final Handler handler = new Handler();
    final BitmapCache cache;

    private final ArrayList<LoadRequest> queue;
    private final LoadWorker worker = new LoadWorker();

    private WeakReference<Context> contextRef = null;
    /**
     * Holds either a thread not yet started or the running one; it is replaced under the queue's
     * lock.
     */
    private Thread thread;

    /**
     * The worker thread is created here but only started by the first load().
     */
    private BitmapLoader(BitmapCache cache, Context ctx) {
        super();
        this.thread = new Thread(this.worker);
        this.cache = cache;
        queue = new ArrayList<LoadRequest>();
        contextRef = new WeakReference<Context>(ctx);
    }

    public static BitmapLoader create(Context ctx) {
        BitmapCache cache = new MemoryBitmapCache();

        return new BitmapLoader(cache, ctx);
    }

    final class LoadWorker implements Runnable {

        @Override
        public final void run() {
            // Locking the worker makes its run() serial, so two threads given the same worker
            // cannot both drain the queue.
            synchronized (this) {
                while (true) {
                    // Requests are served in the order load() queued them. Under the queue's lock, a
                    // worker that finds it empty leaves an unstarted thread for the next load().
                    final LoadRequest request;
                    synchronized (queue) {
                        if (queue.isEmpty()) {
                            thread = new Thread(worker);
                            return;
                        }
                        request = queue.remove(0);
                    }
                    if (request == null)
                        return;

                    // A hit here means an earlier request for the same path was decoded after this
                    // one was queued. The posted task reads the cache again and skips the callback
                    // if the bitmap was reclaimed in between.
                    if (cache.contains(request.path)) {
                        final Bitmap cached = cache.get(request.path);
                        if (cached != null) {
                            handler.post(new Runnable() {

                                @Override
                                public final void run() {
                                    if (request.callback != null) {
                                        final Bitmap bm = cache.get(request.path);
                                        if (bm != null)
                                            request.callback.onBitmapLoaded(new BitmapDrawable(bm));
                                    }
                                }
                            });

                            continue;
                        }
                    }

                    // Once the context is collected, each remaining request is dropped without a
                    // callback.
                    Context context = null;
                    if (contextRef != null)
                        context = contextRef.get();

                    if (context != null) {
                        InputStream is = null;
                        try {
                            is = context.getResources().getAssets().open(request.path);
                            try {
                                //apply the default size limit when none is set
                                if (!BitmapDecoder.hasLimits()) {
                                    final int defaultMax = DisplayLimits.getMaxBitmapSize();
                                    if (defaultMax > 0) {
                                        BitmapDecoder.maxHeight = defaultMax;
                                        BitmapDecoder.maxWidth = defaultMax;
                                    }
                                }
                                final Bitmap bm = BitmapDecoder
                                        .decodeSampled(is, BitmapDecoder.getMaxWidth(),
                                                BitmapDecoder.getMaxHeight());
                                if (bm != null) {
                                    // Cached before posting, so a load() for this path made after
                                    // this line returns at once.
                                    cache.put(request.path, bm);

                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bm);

                                    handler.post(new Runnable() {

                                        @Override
                                        public final void run() {
                                            if (request.callback != null)
                                                request.callback.onBitmapLoaded(drawable);
                                        }
                                    });
                                }

                            } finally {
                                // Any IOException from close() lands in the catch below, like one
                                // from open() or decoding.
                                is.close();
                            }
                        } catch (IOException ex) {
                            //a missing or unreadable asset is skipped
                        }
                    }
                }
            }
        }
    }

    /**
     * On a cache hit the drawable is returned and the callback is never called; on a miss null is
     * returned and the callback fires later, only if decoding succeeds.
     */
    public final BitmapDrawable load(String path, BitmapCallback cb) {
        if (cache.contains(path)) {
            Bitmap bm = cache.get(path);
            if (bm != null) {
                return new BitmapDrawable(bm);
            }
        }

        synchronized (queue) {
            queue.add(new LoadRequest(path, cb));
            // A thread in any other state is running; since the worker checks for emptiness under
            // this same lock, it will still take the request just added.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else if (thread.getState() == Thread.State.TERMINATED) {
                thread = new Thread(worker);
                thread.start();
            }
        }

        return null;
    }
}
