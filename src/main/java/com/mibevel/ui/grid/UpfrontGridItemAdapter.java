/*
 * Adapts a grid of items supplied by a GridAdapterDelegate to four cell layouts. getItemViewType
 * maps the delegate's type string to one of four view-type codes. onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder binds the delegate's item and sends taps back
 * to the delegate. The adapter keeps no items of its own, so counts and positions are whatever the
 * delegate reports.
 */
package com.mibevel.ui.grid;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibevel.R;
import com.mibevel.data.UPItem;

/**
 * Grid cells by item type; the delegate holds the items and opens a tapped one.
 */
public class UpfrontGridItemAdapter extends RecyclerView.Adapter<GridItemViewHolder> {

    /**
     * View-type codes passed from getItemViewType to onCreateViewHolder; they only need to be
     * distinct.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_POLL = 3;

    public interface GridAdapterDelegate {
        int getItemCount();

        UPItem get(int position);

        String getItemViewType(int position);

        void startDetailActivity(int position);
    }

    private final GridAdapterDelegate delegate;

    public UpfrontGridItemAdapter(GridAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getItemCount() {
        return delegate.getItemCount();
    }

    /**
     * Photo, video and live archive show their preview image; an unknown type shows as text.
     */
    @Override
    public int getItemViewType(int position) {
        String type = delegate.getItemViewType(position);
        // Example: a video item yields TYPE_PHOTO, so it gets grid_item_photo and
        // PhotoGridItemViewHolder. A null type matches none of the equals checks and falls through
        // to TYPE_TEXT.
        if (UPItem.ITEM_PHOTO.equals(type) || UPItem.ITEM_VIDEO.equals(type) || UPItem.ITEM_LIVE_ARCHIVE.equals(type)) {
            return TYPE_PHOTO;
        } else if (UPItem.ITEM_AUDIO.equals(type)) {
            return TYPE_AUDIO;
        } else if (UPItem.ITEM_POLL.equals(type)) {
            return TYPE_POLL;
        }
        return TYPE_TEXT;
    }

    @Override
    public GridItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_PHOTO:
                return new PhotoGridItemViewHolder(inflater.inflate(R.layout.grid_item_photo, parent, false));
            case TYPE_AUDIO:
                return new AudioGridItemViewHolder(inflater.inflate(R.layout.grid_item_audio, parent, false));
            case TYPE_POLL:
                // Poll items use the question layout and holder.
                return new QuestionGridItemViewHolder(inflater.inflate(R.layout.grid_item_question, parent, false));
            // Any code other than the three above, TYPE_TEXT included, gets the text cell.
            default:
                return new TextGridItemViewHolder(inflater.inflate(R.layout.grid_item_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final GridItemViewHolder holder, int position) {
        holder.bind(delegate.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time with getAdapterPosition rather than captured at
                // bind time, so a tap after items have moved still opens the item now in that
                // cell.
                delegate.startDetailActivity(holder.getAdapterPosition());
            }
        });
    }
}
