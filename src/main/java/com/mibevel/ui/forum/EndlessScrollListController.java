/*
 * Paging controller that fills a caller-owned list with page results and reports counts to
 * LazyLoadRecyclerListener. onSuccess empties the list and records the server total when page 0
 * arrives. For every page it appends the new items and then calls onItemsReady. totalCount and
 * fetchedCount give the base class that recorded total and the list's current size.
 */
package com.mibevel.ui.forum;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.mibevel.ui.detail.LazyLoadRecyclerListener;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("unused")
public abstract class EndlessScrollListController<T> extends LazyLoadRecyclerListener {

	@SuppressWarnings("hiding")
	private static final String			TAG	= "EndlessScrollListController";

	private final ArrayList<T>			items;
	/**
	 * Set only when page 0 arrives; totalItems passed with later pages is ignored.
	 */
	private int		totalItemsLimit;

	public EndlessScrollListController(RecyclerView recyclerView, ArrayList<T> items, View progressBar, EndlessScrollRecyclerAdapter adapter) {
		super(recyclerView, progressBar, adapter);
		this.items = items;
	}

	public void onSuccess(int page, int totalItems, Collection<T> newItems) {
		// Example: page 0 with total 50 and 20 items gives size 20 and limit 50; page 1 with 20
		// more gives size 40, limit still 50.
		if (page == 0) {
			totalItemsLimit = totalItems;
			items.clear();
		}

		items.addAll(newItems); // merge fetched data
		super.onItemsReady(page, newItems.size());

		Log.v(TAG, String.format("Fetched %d items from %d at page %d", newItems.size(), totalItems, page));
	}

	@Override
	protected void setCurrentIndex(int index) {
	}

	@Override
	protected int totalCount() {
		return totalItemsLimit;
	}

	@Override
	protected int fetchedCount() {
		return items.size();
	}
}
