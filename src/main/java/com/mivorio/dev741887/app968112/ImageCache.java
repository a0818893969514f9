/*
 * Keeps decoded asset bitmaps in one process-wide, memory-bounded LRU map keyed by asset path. On
 * a miss it asks Glide to decode the asset, then caches the result before handing it to the
 * ImageLoadCallback. Only the application context of the first getInstance caller is kept.
 */
package com.mivorio.dev741887.app968112;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The process's one cache of decoded photo assets, filled through Glide.
 */
public class ImageCache {

    private static ImageCache instance;

    private final Context context;
    /**
     * The budget is an eighth of the heap limit, counted in bytes through sizeOf. With a 256 MB
     * limit that is 33,554,432 bytes, about ten 1024x768 ARGB_8888 bitmaps of 3,145,728 bytes
     * each; entries used least recently are evicted beyond it.
     */
    private final LruCache<String, BitmapDrawable> bitmaps =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context outlives every screen, so the shared instance does not keep
            // the first caller's activity alive.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached bitmap of the asset, or null after starting to load it; the callback then
     * gets it once it is decoded.
     */
    public BitmapDrawable loadBitmap(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = bitmaps.get(assetPath);
        if (cached != null) {
            return cached;
        }
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // The bitmap is cached before the callback runs, so a view bound to the
                        // same path later gets it synchronously from get.
                        bitmaps.put(assetPath, drawable);
                        callback.onBitmapLoaded(drawable);
                    }
                });
        return null;
    }
}
