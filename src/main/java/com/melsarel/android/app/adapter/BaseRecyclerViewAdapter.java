package com.melsarel.android.app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.model.BaseModel;

import java.util.List;

/**
 * 带有加载更多功能的RecyclerView.Adapter基类
 * 视图一共有两种，footerView（位于最后一项) 和 内容（前面的所有子视图)
 * 集成后需要实现的方法：
 *         View createNewView(ViewGroup viewGroupParent, int viewType)
 *         void bindData(View itemView, T data)
 *         void refreshFooter(View footerView, int state)
 */

public abstract class BaseRecyclerViewAdapter<T extends BaseModel>
        extends RecyclerView.Adapter<BaseRecyclerViewAdapter.ViewHolder>
        implements View.OnClickListener {

    // 视图类型
    static final public int TYPE_CONTENT = 0;
    static final public int TYPE_FOOTER = 1;

    //底部视图三个状态
    public static final int HAS_MORE = 0; // 还有更多
    /**
     * This state means a load is in progress and the listener has already been called.
     */
    public static final int LOAD_MORE = 1; // 加载更多
    public static final int NO_MORE = 2; // 拉到底了

    //当前底部视图状态
    private int loadMoreState = HAS_MORE;

    //一些私有属性
    List<T> list;
    private View footerView;
    private OnItemClickListener<T> onItemClickListener;
    public OnLoadMoreListener onLoadMoreListener;

    public interface OnItemClickListener<T> {
        /**
         * 当Item被点击时回调的方法
         *
         * @param itemView 点击的这个Item视图
         * @param position Item在 Adapter 中的位置
         * @param data    Item对应的组件
         */
        void onItemClick(View itemView, int position, T data);
    }

    public interface OnLoadMoreListener {
        /** 执行加载更多，加载完毕后需要调用`setHasMore(boolean)` 设置是否还有更多 */
        void onLoadMore();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
        /** 在点击事件中可以获取到 */
        private void bindIndex(int index){
            itemView.setTag(index);
        }
    }

    /**
     * 构造 RecyclerView.Adapter
     *
     * @param list 数据
     * @throws NullPointerException 如果 list 为 null
     */
    BaseRecyclerViewAdapter(@NonNull List<T> list) {
        this.list = list;
        // List.remove(Object) drops only the first null, and it changes the caller's list.
        list.remove(null);
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroupParent, int viewType) {
        View itemView;
        // 根据不同视图返回不同视图
        if (viewType == TYPE_FOOTER) {
            // The footer is the single view given to setFooterView and is never inflated here. It
            // gets no click listener, so onClick only receives content rows.
            itemView = footerView;
        }else {
            itemView = createNewView(viewGroupParent, viewType);
            itemView.setOnClickListener(this);    // 设置监听
        }
        return new ViewHolder(itemView);
    }

    /**
     * 创建不同于底部视图的内容视图
     *
     * @param viewGroupParent 父视图
     * @return 返回ItemView的rootView
     */
    @NonNull
    protected abstract View createNewView(@NonNull ViewGroup viewGroupParent, int viewType);

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // Binding the footer, which happens when it scrolls into view, is what triggers
            // loading more.
            loadMore();
        } else {
            // Guards against a position past the end of the list when the list has changed since
            // layout.
            if (position < list.size()) {
                bindData(viewHolder.itemView, list.get(position));
                viewHolder.bindIndex(position);
            }
        }
    }

    /**
     * 更新底部视图
     *
     * @param footerView 底部视图
     * @param state     底部视图加载状态：
     *                  1. HAS_MORE 还有更多
     *                  1. LOAD_MORE 加载更多
     *                  1. NO_MORE 拉到底了
     */
    abstract void refreshFooter(View footerView, int state);

    /**
     * 绑定数据到具体某项
     *
     * @param itemView 对应的视图
     * @param data     数据
     */
    protected abstract void bindData(View itemView, T data);

    @Override
    public int getItemViewType(int position) {
        // list.size() is the footer slot. That row exists only when footerView is set.
        if (position == list.size()) return TYPE_FOOTER;
        return TYPE_CONTENT;
    }

    @Override
    final public int getItemCount() {
        // 底部没有视图则个数为 list 的大小
        return list.size() + (footerView == null ? 0 : 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    final public void onClick(View v) {
        if (onItemClickListener == null) return;
        // 获取当前己点击的 position
        int clickPosition = (int) v.getTag();
        // 已经点击了底部
        if (clickPosition >= list.size()) return;
        // 执行点击回调
        onItemClickListener.onItemClick(v, clickPosition, list.get(clickPosition));
    }

    /**
     * 设置执行点击时监听，点击项目时执行
     *
     * @param listener 点击监听器
     */
    final public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public void setData(List<T> list) {
        // Unlike the constructor, this does not remove nulls from the new list.
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * 输出调试Log
     *
     * @param msg log内容
     */
    void logD(String msg) {
        MyApplication.application.logD(msg);
    }

    /** 设置加载更多的监听器 */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * 修改底部视图加载状态
     *
     * @param view  底部视图
     * @param loadMoreState 底部视图的加载状态
     */
    private void changeMoreState(View view, int loadMoreState) {
        // The state is stored before the listener runs, so the listener sees LOAD_MORE.
        this.loadMoreState = loadMoreState;
        refreshFooter(view, loadMoreState);
        // 如果正在加载更多，则应该执行加载更多
        if (loadMoreState == LOAD_MORE && onLoadMoreListener != null)
            onLoadMoreListener.onLoadMore();
    }

    /** 设置当前是否还有更多 */
    public void setHasMore(boolean hasMore) {
        // Ends a load (or the end of the list): the state and the footer change together.
        if (hasMore && loadMoreState != HAS_MORE) {
            changeMoreState(footerView, HAS_MORE);
        } else if (!hasMore) {
            changeMoreState(footerView, NO_MORE);
        }
    }

    /**
     * 执行加载更多
     */
    private void loadMore() {
        // LOAD_MORE and NO_MORE both stop here, so rebinding the footer during a load does not
        // call the listener again.
        if (loadMoreState != HAS_MORE) { // 只有有更多状态下才能触发加载更多
            logD("\u5f53\u524d\u72b6\u6001\u4e0d\u89e6\u53d1\u52a0\u8f7d\u66f4\u591a");
            return;
        }
        // 还有更多则先加载
        if (onLoadMoreListener != null) {
            changeMoreState(footerView, LOAD_MORE);
        } else {
            // With no listener nothing can be loaded. The footer settles on NO_MORE so later binds
            // stop trying.
            // 没有更多方法则标记为没有更多状态
            changeMoreState(footerView, NO_MORE);
        }
    }

    /**
     * 设置底部视图
     *
     * @param footerView 底部视图
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }
}
