/*
 * Wraps another adapter and can add one extra progress row after its items. Positions below the
 * inner adapter's count go to the inner adapter; the position equal to that count gets the
 * TYPE_PROGRESS view type and a progress holder. setProgressVisible only flips the flag that adds
 * the row to the count and sends no change notification itself.
 */
package com.mibevel.ui.forum;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevel.R;

public class EndlessScrollRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private RecyclerView.Adapter<VH> adapter;
	private boolean progressVisible;
	/**
	 * Marks the progress row; the inner adapter's own view types must not use this value.
	 */
	private static final int TYPE_PROGRESS = 12321;

	public EndlessScrollRecyclerAdapter(RecyclerView.Adapter<VH> adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getItemCount() {
		return adapter.getItemCount() + (progressVisible ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		// Example: with 10 inner items and progress shown, the count is 11 and position 10 is the
		// progress row. The check is on position, not on the flag.
		return position == adapter.getItemCount() ? TYPE_PROGRESS : adapter.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_PROGRESS)
			return new ProgressItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_progress, parent, false));
		else
			return adapter.onCreateViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The progress row has no data to bind, so only inner rows are passed on.
		if (getItemViewType(position) != TYPE_PROGRESS)
			adapter.onBindViewHolder((VH) holder, position);
	}

	public void setProgressVisible(boolean progressVisible) {
		this.progressVisible = progressVisible;
	}
}
