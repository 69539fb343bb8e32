package com.prilevio.app.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that asks its {@link OnLoadMoreListener} (the one set, else its screen) for the next page
 * when it is scrolled to its last row while its adapter shows a footer and more pages are expected.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private boolean hasMore = true;
    private boolean loading;
    private int page;
    private OnLoadMoreListener listener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Asks for the next page; a subclass may also hand it scrolls of its own. */
    protected final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            Adapter adapter = getAdapter();
            if (loading || !hasMore || !(adapter instanceof LoadMoreAdapter) || ((LoadMoreAdapter) adapter).isHasMore()
                    || !(listener != null || getContext() instanceof OnLoadMoreListener) || !(getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            if (((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                loading = true;
                (listener != null ? listener : (OnLoadMoreListener) getContext()).onLoadMore(++page);
            }
        }
    };

    /** Runs once, from the constructor. */
    protected void init() {
        addOnScrollListener(scrollListener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter == null) {
            return;
        }
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                loading = false;
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Whether the next page may still come; false after a page failed to load. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (!hasMore && loading) {
            page--;
        }
        loading = false;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    /** An adapter that adds a footer row unless {@link #isHasMore()}. */
    public abstract static class LoadMoreAdapter extends RecyclerView.Adapter<ViewHolder> {
        public abstract boolean isHasMore();
    }
}
