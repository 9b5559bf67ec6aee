/*
 * Glide target that shows the loaded image, or the error drawable, cut to a circle. This happens
 * only when a Bitmap can be pulled from the drawable; any other drawable is set unchanged. Success
 * and failure both end in setRounded.
 */
package com.mibevel.ui.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Shows the loaded image, or the error drawable, cut to a circle.
 */
public class RoundedImageTarget extends ImageViewTarget<GlideDrawable> {

    public RoundedImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(GlideDrawable resource) {
        setRounded(resource);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        setRounded(errorDrawable);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // Overridden so the circular drawable is set directly, without passing the result through
        // Glide's animation.
        setRounded(resource);
    }

    private void setRounded(Drawable drawable) {
        // Only BitmapDrawable and GlideBitmapDrawable yield a bitmap here. Any other drawable, or
        // a null error drawable, gives null and takes the plain path, where a null simply clears
        // the image.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap()
                : drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : null;
        if (bitmap != null) {
            RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
            rounded.setCircular(true);
            view.setImageDrawable(rounded);
        } else {
            view.setImageDrawable(drawable);
        }
    }
}
