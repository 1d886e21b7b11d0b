/*
 * Keeps decoded asset images in memory, keyed by asset path, in one app-wide instance made on
 * first use. loadImage answers at once from the LruCache on a hit. On a miss it starts a Glide
 * decode of the asset URI and returns null; the Glide target later stores the drawable and hands
 * it to the ImageLoadCallback.
 */
package com.mivorio.dev614544.app749719;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The app's image cache, one per app. An asset path that is not cached yet is decoded in the
 * background through Glide, cached, and handed to the caller's callback.
 */
public class ImageCache {

    private static ImageCache instance;

    private final Context context;
    /**
     * The budget is an eighth of the VM's maximum heap, in bytes, which matches sizeOf counting
     * bitmap bytes. With a 256 MB heap the cache holds 32 MB, about eight 1080 x 960 ARGB images
     * at 4 bytes a pixel.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable image) {
                    return image.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the shared instance holds
            // no activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /** Returns the cached image of the asset path, or null while it loads for the callback. */
    public BitmapDrawable loadImage(final String path, final ImageLoadCallback callback) {
        BitmapDrawable cachedImage = cache.get(path);
        if (cachedImage == null) {
            Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            BitmapDrawable image = new BitmapDrawable(context.getResources(), bitmap);
                            // Stored before the callback runs, so a view bound to this path later
                            // gets the image straight from the cache.
                            cache.put(path, image);
                            callback.onImageLoaded(image);
                        }
                    });
        }
        return cachedImage;
    }
}
