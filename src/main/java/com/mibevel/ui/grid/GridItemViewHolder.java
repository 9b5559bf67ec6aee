/*
 * Base holder for grid tiles. bind shows a lock overlay when the item is locked and, if the theme
 * asks for a custom lock, loads the theme's lock image into it. Subclasses call super.bind first
 * and then fill in their own content.
 */
package com.mibevel.ui.grid;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.data.UPItem;
import com.mibevel.global.CreatorManager;
import com.mibevel.ui.forum.BasicViewHolder;
import com.bumptech.glide.Glide;

public class GridItemViewHolder extends BasicViewHolder<UPItem> {
    private ImageView lockCustomImage;
    private FrameLayout frameLock;

    public GridItemViewHolder(View itemView) {
        super(itemView);

        lockCustomImage = (ImageView)itemView.findViewById(R.id.image_custom_lock_icon);
        frameLock = (FrameLayout)itemView.findViewById(R.id.layout_lock_overlay);
    }

    @Override
    @CallSuper
    public void bind(UPItem data) {
        frameLock.setVisibility(inLockedMode(data) ? View.VISIBLE : View.GONE);
        if (inLockedMode(data) && UpfrontAppController.getInstance().theme.customLock) {
            lockCustomImage.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext())
                    .load(UpfrontAppController.getInstance().theme.images.lockImageURI)
                    .fitCenter()
                    .into(lockCustomImage);
        }
    }

    /**
     * An item is locked only when the user has no access to the selected creator and the item is
     * not free. For example, a free item stays unlocked even without access.
     */
    protected boolean inLockedMode(UPItem data) {
        return !CreatorManager.getInstance().hasAccessToSelectedCreator && !data.isFree;
    }
}
