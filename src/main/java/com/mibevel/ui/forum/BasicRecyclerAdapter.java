package com.mibevel.ui.forum;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list it shares with its owner; subclasses only create the holders.
 */
public abstract class BasicRecyclerAdapter<T, VH extends BasicViewHolder<T>> extends RecyclerView.Adapter<VH> {

    protected final List<T> items;

    public BasicRecyclerAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
