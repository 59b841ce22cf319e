/*
 * Adapts a list of BaseModel items to a RecyclerView as one content row per item, followed by one
 * footer row whose look follows a load-more state. The state moves among HAS_MORE, LOADING_MORE
 * and NO_MORE through setLoadState. That method redraws the footer via the subclass's refreshState
 * and, on entering LOADING_MORE, hands the live list to OnLoadMoreListener. The listener is meant
 * to append to that same list and then call setHasMore; while its flag is false, later unforced
 * changes are held at NO_MORE. Subclasses supply the footer and row views, the row binding and the
 * footer rendering.
 */
package com.melsarel.android.app.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.model.BaseModel;

import java.util.List;

/**
 * 带有加载更多功能的RecyclerView.Adapter基类
 * 视图一共有两种，加载更多和内容
 * 集成后需要实现的方法：
 *         View createFooterView(ViewGroup viewGroup)
 *         View createContentView(ViewGroup viewGroup)
 *         void bindViewData(View itemView, T module)
 *         void refreshState(View footerView, int load_more_state)
 */

public abstract class BaseLoadMoreRecyclerViewAdapter<T extends BaseModel> extends
        RecyclerView.Adapter<BaseLoadMoreRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    //列表为有更多状态
    static final int HAS_MORE = 0;
    //结尾为加载中状态
    static final int LOADING_MORE = 1;
    //列表已经为没有更多状态
    static final int NO_MORE = 2;

    /**
     * Chosen by position alone: indexes below the list size are content, and the index equal to
     * the size is the footer.
     */
    static final public int TYPE_CONTENT = 0;
    static final public int TYPE_FOOTER = 1;

    /**
     * Holds no cached child views, so subclasses look up their children in itemView on every bind.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        /**
         * 当Item被点击时回调的方法
         *
         * @param itemView 点击的这个Item视图
         * @param model    Item对应的组件
         * @param position Item在Adapter中的下标
         */
        void onItemClick(View itemView, T model, int position);
    }

    public interface OnLoadMoreListener<T> {
        /**
         * 当需要加载更多时的回调，开始从这里加载数据，加载完毕后调用setHasMore(boolean)设置是否还有更多
         *
         * @param moduleList 当前模块List，根据当前List进行ID定位并加载更多
         */
        void loadMore(List<T> moduleList);
    }

    //是否自动加载更多
    private boolean autoLoadMore = false;
    /**
     * The caller's list is kept by reference, so items the load-more listener appends are counted
     * at the next notify.
     */
    private List<T> moduleList;
    private OnItemClickListener onItemClickListener;
    /**
     * Only the most recently created footer is tracked; onBindViewHolder and onClick recognise the
     * footer by reference equality with it. It stays null until the first footer holder is
     * created.
     */
    private View footerView;
    public OnLoadMoreListener<T> onLoadMoreListener;

    /**
     * With the state at NO_MORE and the flag false, the footer shows the no-more state until
     * setHasMore(true) is called.
     */
    private int load_more_state = NO_MORE;
    private boolean hasMoreFlag = false;

    /**
     * Set on attach and cleared on detach; safeNotifyDataSetChanged is its only reader.
     */
    private RecyclerView recyclerView;

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items, positions 0 to 2 are content and position 3 is the footer.
        if (position < moduleList.size()) {
            return TYPE_CONTENT;
        } else {
            return TYPE_FOOTER;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        if (viewType == TYPE_FOOTER) {
            // Each new footer replaces the tracked one and is drawn in the current state at once,
            // so it never shows stale text.
            view = footerView = createFooterView(viewGroup);
            refreshState(footerView,this.load_more_state);
        } else {
            view = createContentView(viewGroup);
        }
        ViewHolder holder = new ViewHolder(view);
        // Footer and content rows share this listener; onClick tells them apart.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        View itemView = viewHolder.itemView;
        // The footer needs no data. A content row gets its position as a tag after binding, and
        // onClick reads that tag back.
        if (itemView == footerView) {
            // 底部视图无需绑定数据
        } else {
            bindViewData(itemView, moduleList.get(position));
            itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, so an empty list still yields one row.
        return moduleList.size() + 1;
    }

    @Override
    public void onClick(View view) {
        if (view == footerView) {
            // Forced, so the no-more flag is ignored and a footer tap starts a load even after
            // setHasMore(false).
            setLoadState(LOADING_MORE, true);
        } else {
            if (onItemClickListener == null)
                return;
            // The tag is the Integer set in onBindViewHolder; the range check drops taps on rows
            // whose position is no longer in the list.
            int position = (int) view.getTag();
            if (position >= 0 && position < moduleList.size()) {
                T model = moduleList.get(position);
                onItemClickListener.onItemClick(view, model, position);
            }
        }
    }

    /**
     * 构造一个模块Adapter
     *
     * @param moduleList 模块的List
     */
    public BaseLoadMoreRecyclerViewAdapter(@NonNull List<T> moduleList) {
        this.moduleList = moduleList;
    }

    /**
     * 设置当前状态下是否还有更多数据，请在添加数据完毕后调用
     *
     * @param flag 是否有更多数据
     */
    public void setHasMore(boolean flag) {
        // The flag is stored before the state change, because setLoadState reads it to decide
        // whether to hold the state at NO_MORE.
        this.hasMoreFlag = flag;
        if (flag) {
            logD("\u6807\u8bb0\u5217\u8868\u8fd8\u6709\u66f4\u591a");
            setLoadState(HAS_MORE, false);
        } else {
            logD("\u6807\u8bb0\u5217\u8868\u6ca1\u6709\u66f4\u591a\u4e86");
            setLoadState(NO_MORE, false);
        }
    }

    /**
     * 输出调试Log
     *
     * @param msg log内容
     */
    void logD(String msg) {
        MyApplication.application.logD(msg);
    }

    /**
     * 加载更多（框架方法，无需开发者调用）
     */
    public void loadMore() {
        // Only HAS_MORE advances. This blocks a second load while one is running and any load
        // after the end is reached.
        if (load_more_state == NO_MORE) return;
        if (load_more_state == LOADING_MORE) return;
        if (load_more_state == HAS_MORE) {
            setLoadState(LOADING_MORE, false);
        }
    }

    /**
     * 刷新加载更多视图的状态
     *
     * @param loadMoreViewState 加载更多的状态
     */
    abstract void refreshState(View footerView, int loadMoreViewState);

    /**
     * 设置当前视图的加载状态，不需要开发者设置
     *
     * @param loadState      加载状态
     * @param forceOperation 是否强制设定
     */
    private void setLoadState(int loadState, boolean forceOperation) {
        // Example: with the flag false, setLoadState(HAS_MORE, false) is stored as NO_MORE; a
        // forced call keeps the state it was given.
        if (!hasMoreFlag) {
            if (!forceOperation) {
                logD("\u5f53\u524d\u6807\u8bb0\u4e3a\u6ca1\u6709\u66f4\u591a\uff0c\u5f3a\u5236\u8c03\u6574\u72b6\u6001\u4e3a\u6ca1\u6709\u66f4\u591a");
                loadState = NO_MORE;
            }
        }
        logD("\u91cd\u7f6e\u663e\u793a\u72b6\u6001");
        // The state is stored before the footer is redrawn. footerView may still be null here,
        // which the subclasses' refreshState tolerates.
        load_more_state = loadState;
        refreshState(footerView, loadState);
        if (loadState == LOADING_MORE) {
            logD("\u5f53\u524d\u72b6\u6001\u4e3a\u52a0\u8f7d\u4e2d\uff0c\u4e3b\u52a8\u52a0\u8f7d\u66f4\u591a");
            // Without a listener nothing can load, so the state falls back through
            // setHasMore(false). That re-enters here only once, because NO_MORE starts no load.
            if (onLoadMoreListener == null) {
                logD("\u6ca1\u6709\u52a0\u8f7d\u66f4\u591a\u65b9\u6cd5\uff0c\u4e3b\u52a8\u8f6c\u4e3a\u6ca1\u6709\u66f4\u591a\u6807\u8bb0");
                setHasMore(false);
            } else {
                logD("\u8c03\u7528\u52a0\u8f7d\u66f4\u591a\u65b9\u6cd5");
                // Called synchronously with the adapter's own list, which the listener may use to
                // work out what to fetch next.
                onLoadMoreListener.loadMore(moduleList);
            }
        }
    }

    /**
     * 设置当前模块被点击时的监听器
     *
     * @param onItemClickListener ItemView被点击后的监听器
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置加载更多时的监听器
     *
     * @param onLoadMoreListener 加载更多时的监听器
     */
    public void setOnLoadMoreListener(OnLoadMoreListener<T> onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 安全的通告数据集已经改变方法
     */
    public void safeNotifyDataSetChanged() {
        // While the attached RecyclerView is computing layout, the call is retried every 100 ms on
        // the main looper until layout finishes.
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    safeNotifyDataSetChanged();
                }
            }, 100);
        } else {
            // Exceptions from the notify are logged through the application's logE, not thrown.
            try {
                this.notifyDataSetChanged();
            } catch (Exception e) {
                MyApplication.application.logE(e);
            }
        }
    }

    /**
     * 创建底部视图
     *
     * @param root ViewGroup的根节点
     * @return 底部视图
     */
    abstract View createFooterView(ViewGroup root);

    /**
     * 创建内容视图
     *
     * @param root ViewGroup的根节点
     * @return 内容视图
     */
    abstract View createContentView(ViewGroup root);

    /**
     * 为ViewHolder绑定数据
     *
     * @param itemView itemView的rootView视图，需要加载其内的子视图并绑定数据
     * @param module   此ItemView对应的模块
     */
    abstract void bindViewData(View itemView, T module);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
