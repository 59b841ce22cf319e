/*
 * Generic list fragment with pull-to-refresh and load-more. initView inflates the layout and wires
 * the SwipeRefreshLayout, the RecyclerView, the subclass's empty view and a back-to-top button.
 * Data comes from a DataLoader: refreshList calls refreshData, and the adapter's load-more
 * callback reaches loadMoreData through loadMore. The loader answers through setDataList
 * (replace), appendDataList (add), setHasMore and finishRefresh. moduleList is the single backing
 * list shared with the subclass's adapter, and a refresh requested before the view exists is
 * deferred to afterInitView through isAutoRefreshList.
 */
package com.melsarel.android.app.fragment;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.android.app.R;
import com.melsarel.android.app.adapter.BaseLoadMoreRecyclerViewAdapter;
import com.melsarel.android.app.model.BaseModel;

import java.util.LinkedList;
import java.util.List;

// 可下拉刷新、上拉加载更多的列表
public abstract class RefreshableFragment<T extends BaseModel,T2 extends BaseLoadMoreRecyclerViewAdapter> extends BaseFragment implements BaseLoadMoreRecyclerViewAdapter.OnLoadMoreListener<T>, BaseLoadMoreRecyclerViewAdapter.OnItemClickListener<T> {

    // List 刷新控件
    private SwipeRefreshLayout swipeRoot;
    // List 块
    private RecyclerView recyclerView;
    /**
     * Back-to-top button. The scroll listener shows it only while the list can still scroll
     * upward.
     */
    private View topBtn;
    /**
     * Holds the subclass's empty view and becomes visible only when moduleList is empty after
     * setDataList.
     */
    private ViewGroup emptyLayout;
    /**
     * Assigned once and only ever cleared or refilled, never replaced, so an adapter given this
     * reference sees every update.
     */
    private List<T> moduleList = new LinkedList<>();
    private T2 adapter;

    // 载入数据的方法
    private DataLoader<T> dataLoader;
    // 界面初始化前请求过刷新，初始化后需自动刷新
    private boolean isAutoRefreshList = false;
    // 是否加载过数据
    private boolean isLoaded = false;

    /**
     * Uses adapter directly, so it must not be called before initView has created the adapter.
     */
    void setHasMore(boolean ret) {
        adapter.setHasMore(ret);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Callbacks a subclass implements so the list can request data. refreshData should end in
     * setDataList or finishRefresh, and loadMoreData in appendDataList or setHasMore.
     */
    public interface DataLoader<T> {
        // 数据刷新
        void refreshData();

        // 加载更多：当前数据集、最后一项及其位置
        void loadMoreData(List<T> dataSet, T model, int position);
    }

    public void setDataLoader(DataLoader<T> loader) {
        dataLoader = loader;
    }

    abstract RecyclerView.LayoutManager getLayoutManager();

    abstract @NonNull
    T2 getNewAdapter();

    abstract View getEmptyView();

    /**
     * Builds the whole view tree and connects the listeners. getLayoutManager, getNewAdapter and
     * getEmptyView are called here, so subclass state they need must already be set.
     */
    @Override
    View initView(LayoutInflater inflater, ViewGroup container) {

        // 绑定 xml 并生成View
        swipeRoot = (SwipeRefreshLayout)inflater.inflate(R.layout.fragment_refreshable_list, container,false);
        // 初始化刷新控件
        swipeRoot.setRefreshing(false);
        swipeRoot.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swipeRoot.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置刷新监听事件
        swipeRoot.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        // 绑定recyclerView
        recyclerView = swipeRoot.findViewById(R.id.RefreshableListFragmentRecyclerView);
        // The list stays hidden until setDataList gets items, so an empty list never shows a blank
        // RecyclerView.
        recyclerView.setVisibility(View.GONE);
        // 设置布局管理器
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        // 绑定adapter
        this.adapter = getNewAdapter();
        recyclerView.setAdapter(this.adapter);
        // 开启优化
        recyclerView.setHasFixedSize(true);
        // 为recyclerView 添加监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the adapter is notified. This covers pages that
                // appendDataList added during a scroll without notifying.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // RecyclerView 滚动在空闲状态的时候进行 Adapter 更新 通知数据已经改变
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Reaching the bottom asks the adapter to load more, and the adapter's load-more listener
        // is this fragment. The back-to-top button is hidden at the top and shown anywhere else.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(1)为false表示已经滚动到底部
                // canScrollVertically(-1)为false表示已经滚动到顶部
                if (!v.canScrollVertically(1)) {
                    // 加载更多
                    adapter.loadMore();
                }

                if (!v.canScrollVertically(-1)) {
                    // 到达顶部
                    topBtn.setVisibility(View.GONE);
                } else {
                    topBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // 绑定adapter监听
        this.adapter.setOnItemClickListener(this);
        this.adapter.setOnLoadMoreListener(this);

        // 绑定没有列表项的空布局
        emptyLayout = swipeRoot.findViewById(R.id.RefreshableListFragmentEmptyLayout);
        // 空视图默认不显示
        emptyLayout.setVisibility(View.INVISIBLE);
        // Anything already in the container is removed first, so only the current empty view is
        // shown.
        emptyLayout.removeAllViews();
        // 子类获取空View
        View emptyview = getEmptyView();
        if (emptyview != null) {
            emptyLayout.addView(emptyview);
        }
        // 绑定返回顶部按钮，默认不显示
        topBtn = swipeRoot.findViewById(R.id.RefreshableListFragmentTopBtn);
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        topBtn.setVisibility(View.GONE);

        return swipeRoot;
    }

    @Override
    public void afterInitView() {
        // Runs the refresh that refreshList deferred because swipeRoot did not exist yet.
        super.afterInitView();
        // 界面初始化前请求过刷新时，在此补上刷新
        if(isAutoRefreshList){
            logD("初始化前刷新列表失败，自动刷新列表");
            this.refreshList();
        }
    }

    /**
     * The count is read once and index 0 is removed each time, because indices shift after every
     * removal. For example, three decorations lead to three removeItemDecorationAt(0) calls.
     */
    void clearItemDecorations() {
        int decorationCount = recyclerView.getItemDecorationCount();
        for (int i = 0; i < decorationCount; i++) {
            recyclerView.removeItemDecorationAt(0);
        }
    }

    List<T> getModuleList() {
        return moduleList;
    }

    @Override
    public abstract void onItemClick(View view, T model, int position);

    // 刷新数据
    private void refreshList() {
        // Before initView, swipeRoot is null and the request is only flagged for afterInitView.
        // Otherwise the spinner starts and the loader is expected to stop it.
        logD("刷新列表"+this.getClass().getSimpleName());
        // 界面未初始化时，标记为初始化完成后自动刷新
        if(swipeRoot == null){
            logD("界面未初始化");
            isAutoRefreshList = true;
            return;
        }
        swipeRoot.setRefreshing(true);
        // 使用接口的实现方法进行 数据刷新
        if (dataLoader != null) {
            dataLoader.refreshData();
        } else {
            // 没有dataLoader对象时显示空列表
            swipeRoot.setRefreshing(false);
            setDataList(new LinkedList<T>());
        }
    }

    public void refresh() {
        // 使用接口的实现方法进行 数据刷新
        refreshList();
    }

    @Override
    public void loadMore(List<T> data) {
        if (dataLoader != null) {
            // The index comes from moduleList while the item is read from data. With 20 items the
            // last index is 19, and with an empty list it is -1 with a null model.
            int lastIndex = getModuleList().size() - 1;
            T lastModel = null;
            if (lastIndex >= 0) {
                lastModel = data.get(lastIndex);
            }
            dataLoader.loadMoreData(getModuleList(), lastModel, lastIndex);
        } else {
            setHasMore(false);
        }
    }

    /**
     * A null list is ignored. Otherwise the contents are replaced, the spinner stops and the empty
     * layout or the list is shown. If the new items do not fill the screen, the bottom is already
     * visible, so the next page is requested at once. swipeRoot is used without a check, so
     * initView must have run.
     */
    void setDataList(List<T> datalist) {
        if (datalist == null) {
            return;
        }
        isLoaded = true;
        moduleList.clear();
        moduleList.addAll(datalist);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        swipeRoot.setRefreshing(false);
        if (moduleList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        if (isVisitBottom()) {
            adapter.loadMore();
        }
    }

    /**
     * Reports whether the bottom is visible. For example, an extent of 800 plus an offset of 0 is
     * at least a range of 600, so a short list counts as being at the bottom.
     */
    private boolean isVisitBottom(){
        if (recyclerView == null){
            return false;
        }
        // 判断已经滚动的距离加上当前屏幕的高度，等于滚动的最大范围，则是滚动到了底部
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Stops the refresh spinner and leaves the list as it is, as after a failed refresh.
     */
    void finishRefresh() {
        swipeRoot.setRefreshing(false);
    }

    void appendDataList(List<T> datalist) {
        if (datalist == null) {
            return;
        }

        // Items are added only while the adapter exists. Notifying is skipped while scrolling or
        // during layout, and the idle-scroll listener notifies later instead.
        if (moduleList == null || adapter == null) {
            return;
        }

        moduleList.addAll(datalist);

        // 仅在滚动空闲且不在计算布局时通知更新
        if(adapter != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    void onRefreshFragment() {
        super.onRefreshFragment();
    }

    /**
     * When the fragment becomes visible, an empty list triggers a refresh. Otherwise the current
     * items are shown again and has-more is reset to true.
     */
    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if(!visible){
            return;
        }
        logD("显示可刷新列表");
        if (moduleList.size() == 0) {
            logD("当前列表未加载,刷新列表");
            this.refreshList();
        } else {
            logD("当前列表有数据，直接刷新");
            // A copy is passed because setDataList clears moduleList before addAll, so passing
            // moduleList itself would leave the list empty.
            setDataList(new LinkedList<>(getModuleList()));
            setHasMore(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Always empties moduleList, but notifies the adapter only when asked to, so callers that
     * refresh right after can skip the extra repaint.
     */
    void clearData(boolean clearAdapter) {
        moduleList.clear();
        if (clearAdapter) {
            adapter.safeNotifyDataSetChanged();
        }
    }
}
