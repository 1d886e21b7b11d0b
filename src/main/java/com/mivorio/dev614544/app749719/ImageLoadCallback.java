/*
 * Carries the view and path of one load request, and works together with ImageCache.loadImage and
 * the view's tag.
 */
package com.mivorio.dev614544.app749719;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image in its view only while the view's tag still names the image's path: a
 * recycled view that was rebound to another path in the meantime is left alone.
 */
public class ImageLoadCallback {

    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable image) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(image);
            // Clearing the tag marks the view as showing its image. Any later callback for this
            // path then compares against null and leaves the view alone.
            imageView.setTag(null);
        }
    }
}
