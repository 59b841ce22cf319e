/*
 * Shows a paged product list on top of RefreshableFragment, in one of three modes: classify,
 * search or channel. initView registers this fragment as its own DataLoader. refreshData sends a
 * first-page request for the current mode and replaces the list through setDataList. loadMoreData
 * sends the saved min_id cursor and adds results through appendDataList, and every success
 * callback stores the server's next min_id. setSort, setKey and setFilter reload through clearData
 * when their value changes, while setPlat, setCid, setChannel and setMode only store values, so
 * they must be set before a refresh to count.
 */
package com.melsarel.android.app.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.ProductDetailActivity;
import com.melsarel.android.app.adapter.ProductAdapter;
import com.melsarel.android.app.model.Channel;
import com.melsarel.android.app.model.Product;
import com.melsarel.android.app.model.ProductPointPage;
import com.melsarel.android.app.model.SearchProductPage;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.GetGoodByCidRequest;
import com.melsarel.android.app.request.GetGoodsByTagRequest;
import com.melsarel.android.app.request.SearchItemRequest;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.ToastUtil;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ProductLoadFragment extends RefreshableFragment<Product, ProductAdapter> implements RefreshableFragment.DataLoader<Product> {

    //加载分类商品
    public static final int MODE_CLASSIFY = 0x1;
    //加载搜索商品
    public static final int MODE_SEARCH = 0x2;

    //加载频道商品
    public static final int MODE_CHANNEL = 0x3;

    // 每一页的默认数量
    private static final int PAGE_SIZE = 20;

    // 加载 mode
    private int mode;

    // 平台ID
    private int plat;

    // 频道ID
    private int cid;

    // 搜索词
    private String key;

    // 价格区间
    private String priceRange = null;

    // 已选属性Id
    private String filterIds = null;

    // 商品排序
    private int sort = 0;

    /**
     * Paging cursor read from each response's min_id and sent back as the page argument by
     * loadMoreData. clearData and refreshData reset it to 0, while the classify and channel
     * first-page requests pass a literal 1 instead.
     */
    private int min_id;

    //频道页面
    private Channel channel;

    // 当前页，每次清空数据时重置为0
    private int currentPage = 0;

    /**
     * Returns early when the sort is unchanged, so picking the same sort again does not clear the
     * list and reload it. Any other value reloads from the first page through clearData.
     */
    public void setSort(int sort) {
        if (this.sort == sort) {
            return;
        }
        this.sort = sort;
        clearData();
    }

    public void setPlat(int plat) {
        this.plat = plat;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    /**
     * The key is compared with StringUtil.IsEqual, and only a different key clears the list and
     * starts a new request.
     */
    public void setKey(String key) {
        if (StringUtil.IsEqual(this.key, key)) {
            return;
        }
        this.key = key;
        clearData();
    }

    public void setChannel(Channel channel){
        this.channel = channel;
    }

    /**
     * Does not reload. refreshData, loadMoreData, getSortNum and onPauseFragment read mode each
     * time they run, so a change takes effect on the next refresh.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The reload is skipped only when both the attribute ids and the price range are unchanged. A
     * change to either one clears the list and refreshes.
     */
    public void setFilter(String filterIds, String priceRange) {
        if (StringUtil.IsEqual(this.filterIds, filterIds) && StringUtil.IsEqual(this.priceRange, priceRange)) {
            return;
        }

        this.filterIds = filterIds;
        this.priceRange = priceRange;
        clearData();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // The base view is built first, then this fragment becomes the loader, so refreshList
        // calls refreshData here instead of showing an empty list.
        View view = super.initView(inflater, container);
        setDataLoader(this);
        return view;
    }

    /**
     * clearData(false) empties the shared list without notifying the adapter, and the refresh that
     * follows repaints through setDataList. If the view does not exist yet, refreshList only marks
     * the list for an automatic refresh after afterInitView.
     */
    public void clearData() {
        super.clearData(false);

        min_id = 0;
        // 重置游标
        currentPage = 0;
        // 然后再次刷新
        this.refresh();

    }

    @Override
    RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @NonNull
    @Override
    ProductAdapter getNewAdapter() {
        // The adapter wraps the same list instance that setDataList and appendDataList change, so
        // those changes reach the adapter without copying.
        List<Product> moduleList = getModuleList();
        return new ProductAdapter(moduleList);
    }

    @Override
    public void onItemClick(View view, Product model, int position) {
        // Opens the detail screen with the item id, its plat and the whole Product under the keys
        // "product_id", "plat" and "product".
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("product_id", model.itemId);
        intent.putExtra("plat", model.plat);
        intent.putExtra("product", model);
        startActivity(intent);

    }

    @Override
    public void onPauseFragment() {
        if(mode == MODE_CHANNEL && channel != null){
            logD(channel.channelName+"pause");
        }
        super.onPauseFragment();
    }

    @Override
    View getEmptyView() {
        // Inflated with no parent because the base initView adds the returned view to its
        // empty-list container.
        View emptyLayout = LayoutInflater.from(getContext()).inflate(R.layout.empty_product_list, null);
        ImageView img = emptyLayout.findViewById(R.id.EmptyProductListImg);
        img.setImageResource(R.mipmap.goods_empty);
        TextView txt = emptyLayout.findViewById(R.id.EmptyProductListText);
        txt.setText(R.string.empty_goods);
        return emptyLayout;
    }

    @Override
    public void refreshData() {
        logD("刷新列表");
        // 将游标重置为0，也就是服务器数据首页
        currentPage = 0;
        min_id = 0;
        // req stays null for an unknown mode, or for channel mode without a channel. In that case
        // the else branch at the end shows an empty list.
        BaseRequest req = null;
        if (mode == MODE_CLASSIFY) {
            // 向服务器请求第一页数据
            req = new GetGoodByCidRequest(cid, key, plat, 1, PAGE_SIZE, getSortNum(sort), filterIds, priceRange,
                    new BaseRequest.OnResponseCallback<SearchProductPage>() {
                        @Override
                        public void onResponseSuccess(SearchProductPage res) {
                            if (res == null) {
                                return;
                            }
                            logD("刷新列表返回" + res.records.length + "个数据");
                            min_id = res.min_id;
                            setDataList(Arrays.asList(res.records));
                            setHasMore(res.hasMore());
                        }

                        @Override
                        public void onResponseFailed(int code, String msg) {
                            // A failed classify refresh keeps the current items and only stops the
                            // spinner, whereas a failed search refresh empties the list.
                            finishRefresh();
                            ToastUtil.show(msg);
                        }
                    });
        } else if (mode == MODE_SEARCH) {
            // Unlike the classify request, the search request gets no page number or PAGE_SIZE on
            // refresh.
            req = new SearchItemRequest(key, plat, getSortNum(sort), filterIds, priceRange,
                    new BaseRequest.OnResponseCallback<SearchProductPage>() {
                        @Override
                        public void onResponseSuccess(SearchProductPage res) {
                            if (res == null) {
                                // A null search result is shown as an empty list with no further
                                // pages, so the empty view appears.
                                setDataList(new LinkedList<Product>());
                                setHasMore(false);
                                return;
                            }
                            min_id = res.min_id;
                            setDataList(Arrays.asList(res.records));
                            setHasMore(res.hasMore());
                        }

                        @Override
                        public void onResponseFailed(int code, String msg) {
                            setDataList(new LinkedList<Product>());
                            setHasMore(false);
                            ToastUtil.show(msg);
                        }
                    });
        } else if (mode == MODE_CHANNEL) {
            // Channel mode needs a channel because the request is built from it and the callbacks
            // log its name.
            if(this.channel != null) {
                req = new GetGoodsByTagRequest(channel, getSortNum(sort), 1, PAGE_SIZE,
                    new BaseRequest.OnResponseCallback<ProductPointPage>() {
                        @Override
                        public void onResponseSuccess(ProductPointPage res) {
                            if (res == null) {
                                return;
                            }
                            logD("WXTGOOD", "加载"+ channel.channelName+"第1页");
                            logD("WXTGOOD", "获取到"+res.records.length+"个数据");
                            logD("WXTGOOD", "下一页"+res.min_id);
                            logD("WXTGOOD", "是否有更多："+res.hasMore());

                            min_id = res.min_id;
                            setDataList(Arrays.asList(res.records));
                            setHasMore(res.hasMore());
                        }

                        @Override
                        public void onResponseFailed(int code, String msg) {
                            finishRefresh();
                            ToastUtil.show(msg);
                        }
                    });
            }
        }

        if (req != null) {
            req.request(getActivity());
        } else {
            // An empty array makes setDataList stop the spinner and show the empty layout.
            setDataList(Arrays.asList(new Product[]{}));
        }
    }

    /**
     * Only min_id decides which page comes next. items is used just for the log line, and model
     * and position are not read.
     */
    @Override
    public void loadMoreData(List<Product> items, Product model, int position) {
        logD("当前列表有" + items.size() + "加载更多");
        BaseRequest req = null;
        if (mode == MODE_CLASSIFY) {
            logD("获取第" + (this.currentPage + 1) + "页");
            req = new GetGoodByCidRequest(cid, key, plat, min_id, PAGE_SIZE, getSortNum(sort), filterIds, priceRange,
                    new BaseRequest.OnResponseCallback<SearchProductPage>() {
                        @Override
                        public void onResponseSuccess(SearchProductPage res) {
                            if (res == null) {
                                // In classify mode a null page or a failure stops further paging.
                                // In search and channel modes a failure only shows a toast and
                                // leaves the has-more flag as it was.
                                setHasMore(false);
                                return;
                            }
                            min_id = res.min_id;
                            appendDataList(Arrays.asList(res.records));
                            setHasMore(res.hasMore());
                        }

                        @Override
                        public void onResponseFailed(int code, String msg) {
                            setHasMore(false);
                            ToastUtil.show(msg);
                        }
                    });
        } else if (mode == MODE_SEARCH) {
            // In search mode min_id is passed where the classify request puts its page number, and
            // no PAGE_SIZE is sent.
            req = new SearchItemRequest(key, plat, getSortNum(sort), min_id, filterIds, priceRange,
                    new BaseRequest.OnResponseCallback<SearchProductPage>() {
                        @Override
                        public void onResponseSuccess(SearchProductPage res) {
                            if (res == null) {
                                return;
                            }
                            min_id = res.min_id;
                            appendDataList(Arrays.asList(res.records));
                            setHasMore(res.hasMore());

                        }

                        @Override
                        public void onResponseFailed(int code, String msg) {
                            ToastUtil.show(msg);
                        }
                    });
        } else if (mode == MODE_CHANNEL) {
            if(this.channel != null){
                req = new GetGoodsByTagRequest(channel, getSortNum(sort), min_id, PAGE_SIZE,
                    new BaseRequest.OnResponseCallback<ProductPointPage>() {
                    @Override
                    public void onResponseSuccess(ProductPointPage res) {
                        if (res == null) {
                            return;
                        }
                        logD("WXTGOOD", channel.channelName+"加载第"+min_id+"页");
                        logD("WXTGOOD", channel.channelName+"获取到"+res.records.length+"个数据");
                        logD("WXTGOOD", channel.channelName+"下一页"+res.min_id);
                        min_id = res.min_id;
                        appendDataList(Arrays.asList(res.records));
                        logD("WXTGOOD", channel.channelName+"当前总数"+getModuleList().size());
                        logD("WXTGOOD", channel.channelName+"是否有更多："+res.hasMore());
                        setHasMore(res.hasMore());
                    }

                    @Override
                    public void onResponseFailed(int code, String msg) {
                        ToastUtil.show(msg);
                    }
                });
            }
        }

        if (req != null) {
            req.request(getActivity());
        }
    }

    /**
     * Maps a UI sort index to the API's sort value for the current mode. For example, index 1
     * gives 4 in classify mode and 2 in search mode, while channel mode always gives 0.
     */
    public int getSortNum(int sort) {
        // 将界面上的排序项按加载模式转换为接口的排序值
        if (mode == MODE_CLASSIFY) {
            switch (sort) {
                case 0:
                    return 0;
                case 1:
                    return 4;
                case 2:
                    return 7;
                case 3:
                    return 2;
                case 4:
                    return 1;
            }
        } else if (mode == MODE_CHANNEL){
            return 0;
        } else if (mode == MODE_SEARCH) {
            switch (sort) {
                case 0:
                    return 0;
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 5;
                case 4:
                    return 4;
            }
        }
        // Reached for indices outside 0–4 and for any unknown mode, so these fall back to sort
        // value 0.
        return 0;
    }
}
