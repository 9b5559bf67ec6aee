package com.mibevel.ui.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The progress row shown under a list while its next page loads.
 */
public class ProgressItemViewHolder extends RecyclerView.ViewHolder {

    public ProgressItemViewHolder(View itemView) {
        super(itemView);
    }
}
