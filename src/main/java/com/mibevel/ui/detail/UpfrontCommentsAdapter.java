/*
 * Supplies view holders for a list of comments. Each row is inflated from comment_row with the
 * parent's layout params but not attached, since the RecyclerView attaches it, and is wrapped in a
 * CommentViewHolder.
 */
package com.mibevel.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibevel.R;
import com.mibevel.data.UPComment;
import com.mibevel.ui.forum.BasicRecyclerAdapter;

import java.util.List;

public class UpfrontCommentsAdapter extends BasicRecyclerAdapter<UPComment, CommentViewHolder> {
    public UpfrontCommentsAdapter(List<UPComment> items) {
        super(items);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vh = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_row, parent, false);
        return new CommentViewHolder(vh);
    }
}
