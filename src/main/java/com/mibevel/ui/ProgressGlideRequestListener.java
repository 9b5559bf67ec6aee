/*
 * Glide listener that drives a progress view: the view is shown as soon as the listener is
 * constructed and hidden when the load succeeds or fails.
 */
package com.mibevel.ui;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows the progress view while Glide loads and hides it when the load ends either way.
 */
public class ProgressGlideRequestListener implements RequestListener<String, GlideDrawable> {
    private final View progress;

    public ProgressGlideRequestListener(View progress) {
        this.progress = progress;
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        progress.setVisibility(View.GONE);
        // Returning false leaves Glide to apply the error drawable to the target as usual;
        // onResourceReady returns false for the same reason, so the resource still gets set.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        progress.setVisibility(View.GONE);
        return false;
    }
}
