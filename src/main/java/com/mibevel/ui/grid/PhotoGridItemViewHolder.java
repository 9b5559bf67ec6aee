/*
 * Photo tile. After the base lock handling, it loads the item's preview image with Glide, using a
 * listener that drives the progress bar, and dims the image when the item is locked.
 */
package com.mibevel.ui.grid;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mibevel.R;
import com.mibevel.data.UPItem;
import com.mibevel.ui.ProgressGlideRequestListener;
import com.bumptech.glide.Glide;

public class PhotoGridItemViewHolder extends GridItemViewHolder {
    private ImageView imageView;
    private ProgressBar progressBar;


    public PhotoGridItemViewHolder(View itemView) {
        super(itemView);

        imageView = (ImageView)itemView.findViewById(R.id.image_content);
        progressBar = (ProgressBar)itemView.findViewById(R.id.progress_image_loading);
    }

    @Override
    public void bind(final UPItem data) {
        super.bind(data);

        Glide.with(itemView.getContext())
                .load(data.previewImage)
                .listener(new ProgressGlideRequestListener(progressBar))
                .into(imageView);

        // Locked photos are drawn at 30% opacity. Unlocked ones are reset to full opacity, which
        // matters when a recycled holder was locked before.
        imageView.setAlpha(inLockedMode(data) ? 0.3f : 1f);
    }
}
