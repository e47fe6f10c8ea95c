/*
 * Builds a list inside a pull-to-refresh layout and keeps paging state, a loading footer and an
 * empty-state view around it. A rebuild method must run first: it inflates the layout for the
 * chosen Mode and hooks this object up as refresh, scroll and item-click listener. It also creates
 * the footer and empty view. A pull calls resetPaging and then onPullRefresh, and scrolling near
 * the end calls onLoadMore with the next page number. The caller returns each page through
 * appendPage, passing the total count, and must raise loadingFlag while a page loads.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.lib.LogUtils;
import com.obrodor.lib.R;
import com.obrodor.lib.widget.swipemenu.SwipeMenuCreator;
import com.obrodor.lib.widget.swipemenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ListView占位图，加载、下拉刷新布局：
 * --- mode:模式，普通列表、右划展开列表、固定头部列表三种
 * --- swipeable:是否支持下拉刷新
 * <p>
 * 使用方法：
 * --- 通过PageAdapter设置数据，参数T
 * --- 实现刷新回调
 * --- 若需要使用右划展开列表，可调用setSwipeMenu
 * --- 相应参数查询Mode，枚举
 * --- header:使用addHeader()方法。
 */
public class PageLoadRefreshListViewLayout<T> extends MultiSwipeRefreshLayout implements
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private PageAdapter<T> adapter;
    private List<T> items;

    private Context context;
    private OnPageLoadRefreshListener refreshListener;
    private OnPageScrollListener scrollListener;
    private OnNoDataClickListener noDataClickListener;
    /**
     * Next page to request. It starts at 1 and rises by one for each appended page that leaves
     * items still to load.
     */
    private int pageIndex = 1;
    /**
     * Items received through appendPage since the last reset, compared with the total to set
     * hasMore.
     */
    private int loadCount = 0;
    private boolean hasMore = false;

    private View footerView;
    // 无数据展示图片
    private int noDataIconRes;
    // 空布局文字
    private int noDataTextRes;
    private int noDataPadding;
    // 下拉刷新颜色
    private int refreshColorRes;

    // 加载标记，当数据加载完成后再加载下一页
    private boolean loadingFlag;
    // 占位图
    private TextView emptyView;

    private Mode mode = Mode.DEFAULT;

    /**
     * Chooses the layout: page_load_refresh, page_load_refresh_pinned holding a
     * PinnedSectionListView, or page_load_refresh_swipe holding a SwipeMenuListView.
     */
    public enum Mode {
        DEFAULT,
        SWIPE,
        PINNED
    }

    public PageLoadRefreshListViewLayout(Context context) {
        super(context);
        this.items = new ArrayList<>();
        loadingFlag = false;
        this.context = context;
    }

    public PageLoadRefreshListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.items = new ArrayList<>();
        loadingFlag = false;
        this.context = context;
    }

    public void setIsLoadingAndRefreshing(boolean isLoadingAndRefreshing) {
        loadingFlag = isLoadingAndRefreshing;
        setRefreshing(isLoadingAndRefreshing);
    }

    public void setOnlyIsLoading(boolean isLoading) {
        loadingFlag = isLoading;
    }

    /**
     * Takes effect at the next rebuild, where 0 falls back to main_orange.
     */
    public void setRefreshColorSchemeResources(int colorSchemeResources) {
        refreshColorRes = colorSchemeResources;
    }

    public void setNoDataRes(int iconRes, int textRes, int padding) {
        noDataIconRes = iconRes;
        noDataTextRes = textRes;
        noDataPadding = padding;
        // Before a rebuild emptyView is null, so the values are only stored until inflateList
        // applies them.
        updateNoDataView();
    }

    public void setOnPageLoadRefreshListener(OnPageLoadRefreshListener listener) {
        refreshListener = listener;
    }

    public void setListViewAdapter(PageAdapter<T> adapter) {
        this.adapter = adapter;
        // Needs a prior rebuild, as listView is null until then.
        listView.setAdapter(this.adapter);
    }

    public ListView getRealListView() {
        return listView;
    }

    /**
     * 添加列表
     *
     * @param swipeable 是否可以刷新
     */
    public void rebuild(boolean swipeable) {
        inflateList(context, swipeable);
    }

    public void rebuild() {
        inflateList(context, true);
    }

    /**
     * 选中模式
     */
    public void rebuildWithMode(Mode mode) {
        this.mode = mode;
        inflateList(context, true);
    }

    /**
     * @param swipeable 是否可以刷新
     * @param mode      模式
     */
    public void rebuildWithMode(boolean swipeable, Mode mode) {
        this.mode = mode;
        inflateList(context, swipeable);
    }

    private void inflateList(Context context, boolean swipeable) {
        // The default layout is always inflated first. PINNED and SWIPE then replace both rootView
        // and listView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.page_load_refresh, this, false);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        switch (mode) {
            case PINNED:
                rootView = LayoutInflater.from(context).inflate(R.layout.page_load_refresh_pinned, this, false);
                listView = (PinnedSectionListView) rootView.findViewById(R.id.list_view);
                ((PinnedSectionListView) listView).setShadowVisible(false);
                break;
            case SWIPE:
                rootView = LayoutInflater.from(context).inflate(R.layout.page_load_refresh_swipe, this, false);
                listView = (SwipeMenuListView) rootView.findViewById(R.id.list_view);
                break;
        }
        // Each rebuild adds another root view without removing earlier ones.
        addView(rootView);

        // When skipped, the swipeable children stay unset and canChildScrollUp returns true, so
        // pull-to-refresh never starts.
        if (swipeable) {
            this.setSwipeableChildren(R.id.list_view);
        }

        if (refreshColorRes != 0) {
            super.setColorSchemeResources(refreshColorRes);
        } else {
            super.setColorSchemeResources(R.color.main_orange);
        }

        setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        ensureFooter(context);

        listView.setOnScrollListener(this);
        emptyView = (TextView) rootView.findViewById(R.id.tv_null_data);
        updateNoDataView();
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noDataClickListener != null) {
                    noDataClickListener.onNoDataClick();
                }
            }
        });
    }

    private void updateNoDataView() {
        if (emptyView != null) {
            if (noDataIconRes != 0) {
                emptyView.setCompoundDrawablesWithIntrinsicBounds(0, noDataIconRes, 0, 0);
            } else {
                emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_null_data, 0, 0);
            }
            // Text and padding are applied only with a text resource, so a padding set with text 0
            // has no effect.
            if (noDataTextRes != 0) {
                emptyView.setText(getContext().getString(noDataTextRes));
                emptyView.setCompoundDrawablePadding(noDataPadding);
            }
        }
    }

    public void setTvNoDataOnClickListener(OnNoDataClickListener listener) {
        noDataClickListener = listener;
    }

    public void setOnScrollListener(OnPageScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * 添加头布局，记得将指定数据加入adapter中
     */
    public View inflateHeader(int layout) {
        // Returns null before a rebuild. The header is not selectable, and it shifts the positions
        // passed to onItemSelected.
        if (listView != null) {
            View rootView = LayoutInflater.from(context).inflate(layout, listView, false);
            listView.addHeaderView(rootView, null, false);
            return rootView;
        }
        return null;
    }

    /**
     * 当listView需要加入头布局时使用
     */
    public void addHeader(View view) {
        if (listView != null) {
            listView.addHeaderView(view, null, false);
        }
    }

    private void ensureFooter(Context context) {
        // Inflated once, hidden, and reused across rebuilds.
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.view_foot_loading, listView, false);
            setFooterViewVisibility(false);
        }

        // Skipped when the list has any footer, so repeated appendPage calls add no copies. After
        // removeFooter the count is 0 again.
        if (listView != null && listView.getFooterViewsCount() <= 0) {
            listView.addFooterView(footerView, null, false);
        }
    }

    public void setDividerColor(int color) {
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(context, color)));
        // Height is in pixels; color is a resource id resolved through ContextCompat.
        listView.setDividerHeight(1);
    }

    public void setDividerStyle(int color, int height) {
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(context, color)));
        listView.setDividerHeight(height);
    }

    private void setFooterViewVisibility(boolean visibility) {
        if (footerView != null) {
            if (visibility) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 仅当列表为SwipeMenuListView（SWIPE模式）时设置菜单创建器和菜单点击监听
     */
    public void setSwipeMenu(SwipeMenuCreator creator, SwipeMenuListView.OnMenuItemClickListener listener) {
        if (listView instanceof SwipeMenuListView) {
            ((SwipeMenuListView) listView).setMenuCreator(creator);
            ((SwipeMenuListView) listView).setOnMenuItemClickListener(listener);
        }
    }

    public interface OnPageLoadRefreshListener {

        void onPullRefresh();

        /***
         * 滑动到底部且还有更多数据时触发，参数为要加载的页码
         */
        void onLoadMore(int pageIndex);

        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnPageScrollListener {
        void onPageScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface OnNoDataClickListener {
        void onNoDataClick();
    }

    /***
     * 刷新数据,清空之前列表
     *
     * @param list 新的列表
     */
    public void replaceItems(List<T> list) {
        // Unlike appendPage, this leaves pageIndex, loadCount and the footer untouched.
        clearItems();
        if (list != null && list.size() > 0) {
            hideEmpty();
            items.addAll(list);
            if (adapter != null) {
                adapter.setData(items);
            }
        } else {
            showEmpty();
        }
    }

    /**
     * 分页追加数据，第一页时先清空现有列表
     *
     * @param list 新加部分
     * @param num  总共要加载的条数
     */
    public void appendPage(List<T> list, int num) {
        // The first result after a reset, or any page-1 result, replaces the list.
        if (loadCount == 0 || pageIndex == 1) {
            clearItems();
        }
        if (list != null && list.size() > 0) {
            hideEmpty();
            loadCount += list.size();
            LogUtils.debug("PageLoadRefreshListViewLayout loadNum:" + loadCount);
            // Example with num 45 and pages of 20: loadCount 20 gives pageIndex 2, then 40 gives
            // pageIndex 3. A final 5 reaches 45, which is not below 45, so hasMore turns false and
            // the footer is removed.
            if (loadCount < num) {
                hasMore = true;
                pageIndex++;
                ensureFooter(context);
                setFooterViewVisibility(true);
            } else {
                hasMore = false;
                removeFooter();
            }
            items.addAll(list);
            if (adapter != null) {
                adapter.setData(items);
            }
        } else {
            // An empty page leaves loadCount, pageIndex and hasMore as they were.
            showEmpty();
        }
    }

    private void removeFooter() {
        if (listView != null && footerView != null) {
            listView.removeFooterView(footerView);
        }
    }

    public void showEmpty() {
        // Shown only when nothing is listed; otherwise this call just hides the footer.
        if (items == null || items.size() <= 0) {
            if (adapter != null) {
                adapter.clear();
            }
            emptyView.setVisibility(View.VISIBLE);
        }
        setFooterViewVisibility(false);
    }

    public void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 重置页码
     */
    public void resetPaging() {
        loadCount = 0;
        pageIndex = 1;
        setFooterViewVisibility(false);
    }

    private void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtils.debug("fuck", "firstVisibleItem:" + firstVisibleItem + "visibleItemCount:" + visibleItemCount + "totalItemCount:" + totalItemCount);
        // Fires when the last visible row is within one of the end and the list has at least two
        // rows, headers and footer included. Example: first 15, visible 5, total 21 gives 19 >=
        // 19. Every qualifying scroll callback fires again unless loadingFlag is raised.
        if (firstVisibleItem + visibleItemCount - 1 >= totalItemCount - 1 - 1 && totalItemCount - 1 > 0 && !loadingFlag && hasMore) {
            // 到底部了
            if (refreshListener != null) {
                refreshListener.onLoadMore(pageIndex);
            }
        }
        if (scrollListener != null) {
            scrollListener.onPageScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onRefresh() {
        // Reset first so the listener's result arrives as page 1 and clears the old rows.
        resetPaging();
        if (refreshListener != null) {
            refreshListener.onPullRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (refreshListener != null) {
            refreshListener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 防止swipe时和下拉刷新冲突
        if (mode == Mode.SWIPE) {
            // Sent on every event in SWIPE mode, so ancestors cannot intercept drags meant for the
            // swipe list.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
