/*
 * Guards against views rebound meanwhile: the view's tag must still equal this callback's asset
 * path. Clearing the tag after display makes any repeat delivery for that path a no-op.
 */
package com.mivorio.dev741887.app968112;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap on its view, unless the view was bound to another asset meanwhile.
 */
public class ImageLoadCallback {

    private final ImageView view;
    private final String assetPath;

    public ImageLoadCallback(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    void onBitmapLoaded(BitmapDrawable bitmap) {
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(bitmap);
            view.setTag(null);
        }
    }
}
