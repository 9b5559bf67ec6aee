package com.mibevel.ui.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mibevel.ui.forum.EndlessScrollRecyclerAdapter;

/**
 * Pages a list in: the first page behind the progress view, each next one behind the adapter's
 * progress row once the list is scrolled near its end, while fewer than the total are fetched.
 */
public abstract class LazyLoadRecyclerListener extends RecyclerView.OnScrollListener {

    public static final int PAGE_SIZE = 30;

    /**
     * How close to the end of the fetched items the next page is asked for.
     */
    private static final int THRESHOLD = 6;

    private final RecyclerView recyclerView;
    private final View progress;
    private final EndlessScrollRecyclerAdapter adapter;
    private boolean loading;
    private int targetIndex;

    public LazyLoadRecyclerListener(RecyclerView recyclerView, View progress, EndlessScrollRecyclerAdapter adapter) {
        this.recyclerView = recyclerView;
        this.progress = progress;
        this.adapter = adapter;
        recyclerView.addOnScrollListener(this);
    }

    protected abstract void fetchMore(int pageIndex, int pageSize);

    protected abstract int totalCount();

    protected abstract int fetchedCount();

    protected abstract void setCurrentIndex(int currentPosition);

    /**
     * Reloads from the first page.
     */
    public void fetchFirst() {
        targetIndex = 0;
        loading = true;
        progress.setVisibility(View.VISIBLE);
        fetchMore(0, PAGE_SIZE);
    }

    /**
     * Fetches pages until the item at index is among the fetched ones, then shows it.
     */
    public void fetchTo(int index) {
        targetIndex = index;
        if (fetchedCount() == 0) {
            fetchFirst();
        } else {
            adapter.notifyDataSetChanged();
            onPageShown();
        }
    }

    public void onItemsReady(int page, int count) {
        loading = false;
        progress.setVisibility(View.GONE);
        adapter.setProgressVisible(false);
        adapter.notifyDataSetChanged();
        onPageShown();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        setCurrentIndex(last);
        if (last >= fetchedCount() - THRESHOLD) {
            fetchNext();
        }
    }

    private void onPageShown() {
        if (targetIndex >= fetchedCount()) {
            fetchNext();
        } else {
            recyclerView.scrollToPosition(targetIndex);
        }
    }

    private void fetchNext() {
        if (loading || fetchedCount() >= totalCount()) {
            return;
        }
        loading = true;
        adapter.setProgressVisible(true);
        adapter.notifyDataSetChanged();
        fetchMore(fetchedCount() / PAGE_SIZE, PAGE_SIZE);
    }
}
