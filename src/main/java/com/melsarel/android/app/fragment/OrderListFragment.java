/*
 * Shows one page-loaded list of the user's orders, filtered by status and grade, through the
 * RefreshableFragment base, and registers itself as the base's DataLoader. refreshData asks for
 * page 1 and replaces the list; loadMoreData asks for the page after currentPage and appends to
 * it. Both store the page number the server reports. The status and grade setters only store
 * values, so they must be called before a refresh for that refresh to use them. Tapping an order
 * with an item id opens the product detail screen.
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
import com.melsarel.android.app.adapter.OrderAdapter;
import com.melsarel.android.app.model.Order;
import com.melsarel.android.app.model.OrderPage;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.GetUserOrderRequest;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.ToastUtil;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class OrderListFragment extends RefreshableFragment<Order, OrderAdapter> implements RefreshableFragment.DataLoader<Order> {

    /**
     * Status and grade are sent with every order request; the defaults are status 0 and grade 1.
     */
    private int orderStatus = 0;
    private int orderGrade = 1;
    private OrderAdapter adapter;
    private RecyclerView recyclerView;
    private List<Order> orderList = new LinkedList<>();
    /**
     * Both the refresh request and the load-more request use this page size.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Last page number reported by the server; 0 until the first successful response.
     */
    int currentPage = 0;

    /**
     * Only stores the value; the list already shown keeps its data until the next refresh or
     * load-more request.
     */
    public void setOrderStatus(int status) {
        if (orderStatus != status) {
            orderStatus = status;
        }
    }

    public void setOrderGrade(int grade) {
        if (orderGrade != grade) {
            orderGrade = grade;
        }
    }

    @Override
    View initView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = super.initView(inflater, viewGroup);
        // Registers this fragment so that the base's refresh and load-more actions call
        // refreshData and loadMoreData here.
        setDataLoader(this);
        // Runs after super.initView, so any item decorations present on the list by then are
        // removed.
        clearItemDecorations();
        return view;
    }

    @Override
    RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @NonNull
    @Override
    OrderAdapter getNewAdapter() {
        // The adapter is built over the base's module list, so setDataList and appendDataList
        // change what it displays.
        return new OrderAdapter(getModuleList());
    }

    @Override
    public void onItemClick(View view, Order order, int position) {
        // A null order, or one with no item id, is ignored, because the detail screen is keyed by
        // that id.
        if (order == null) {
            return;
        }
        if (StringUtil.IsNullOrEmpty(order.itemId)) {
            return;
        }
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        intent.putExtra("product_id", order.itemId);
        intent.putExtra("plat", order.plat);
        startActivity(intent);
    }

    @Override
    void onRefreshFragment() {
        super.onRefreshFragment();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshData() {
        // A refresh always asks for page 1. For example, after pages 1 to 3 were loaded,
        // currentPage goes back to whatever page the server reports, normally 1.
        new GetUserOrderRequest(1, PAGE_SIZE, orderStatus, orderGrade, new BaseRequest.OnResponseCallback<OrderPage>() {
            @Override
            public void onResponseSuccess(OrderPage orderPage) {
                // A null page leaves both the list and currentPage as they were.
                if (orderPage == null) {
                    return;
                }
                currentPage = orderPage.current;
                // records must not be null, because Arrays.asList on a null array throws
                // NullPointerException.
                setDataList(Arrays.asList(orderPage.records));
                setHasMore(orderPage.hasMore());
            }

            @Override
            public void onResponseFailed(int code, String msg) {
                // Ends the refresh indicator before showing the server message.
                finishRefresh();
                ToastUtil.show(msg);
            }
        }).request(getActivity());
    }

    @Override
    public void loadMoreData(List<Order> dataList, Order lastItem, int lastDataIndex) {
        // The next page is currentPage plus 1; for example, after page 2 this requests page 3.
        // currentPage then takes the page number the server returns rather than being increased
        // locally.
        new GetUserOrderRequest(currentPage + 1, PAGE_SIZE, orderStatus, orderGrade, new BaseRequest.OnResponseCallback<OrderPage>() {
            @Override
            public void onResponseSuccess(OrderPage orderPage) {
                if (orderPage == null) {
                    return;
                }
                appendDataList(Arrays.asList(orderPage.records));
                setHasMore(orderPage.hasMore());
                currentPage = orderPage.current;
            }

            @Override
            public void onResponseFailed(int code, String msg) {
                // On failure currentPage is unchanged, so the next attempt asks for the same page
                // again.
                ToastUtil.show(msg);
            }
        }).request(getActivity());
    }

    @Override
    View getEmptyView() {
        // The view is inflated with no parent and handed to the base to show when the list is
        // empty.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_product_list, null);
        ((ImageView) emptyView.findViewById(R.id.EmptyProductListImg)).setImageResource(R.mipmap.empty_order);
        ((TextView) emptyView.findViewById(R.id.EmptyProductListText)).setText(R.string.empty_order);
        return emptyView;
    }
}
