/*
 * RecyclerView view holder base whose subclasses fill their item view from a value of type T
 * through bind.
 */
package com.mibevel.ui.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BasicViewHolder<T> extends RecyclerView.ViewHolder {

	public BasicViewHolder(View itemView) {
		super(itemView);
	}

	public abstract void bind(T item);

}
