/*
 * Adds a load-more callback to NestedListView. The view listens to its own scrolling and forwards
 * each event to the caller's listener. It calls OnLoadMoreListener when the list nears its end,
 * then blocks further calls until setLoading(false).
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 自定义ListView，到底部回调加载更多
 * 通过setLoading()重置加载标记
 */
public class PageLoadListView extends NestedListView implements AbsListView.OnScrollListener {
    private OnScrollListener scrollListener;
    private OnLoadMoreListener loadListener;

    // 加载标记，当数据加载完成后再加载下一页
    private boolean loading = false;

    public PageLoadListView(Context context) {
        super(context);
        init(context);
    }

    public PageLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Goes through super because the override below only stores the caller's listener, so
        // callers cannot displace the paging check.
        super.setOnScrollListener(this);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setPageLoadListener(OnLoadMoreListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Needs a list longer than its visible rows with fewer than two rows below them, e.g.
        // first 8, visible 10, total 19 leaves 1. The flag is set even without a listener.
        if (!loading && visibleItemCount > 0 && totalItemCount > visibleItemCount && (totalItemCount - firstVisibleItem - visibleItemCount) < 2) {
            // 正在加载
            loading = true;
            // 回调下一页事件
            if (loadListener != null) {
                loadListener.onLoadMore();
            }
        }
    }
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
