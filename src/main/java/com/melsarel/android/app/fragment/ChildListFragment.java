/*
 * Lists Child records in pages of 20 ordered by sort, and the fragment serves as its own data
 * loader. refreshData requests page 1 and replaces the list, while loadMoreData requests
 * currentPage + 1 and appends it. Both record the server's current page and hasMore flag. setSort
 * changes the order by clearing the data and refreshing.
 */
package com.melsarel.android.app.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.adapter.ChildAdapter;
import com.melsarel.android.app.model.Child;
import com.melsarel.android.app.model.ChildPage;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.GetChildRequest;
import com.melsarel.android.app.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class ChildListFragment extends RefreshableFragment<Child, ChildAdapter> implements RefreshableFragment.DataLoader<Child> {

    /**
     * Passed unchanged to every GetChildRequest; it starts at 1.
     */
    private int sort = 1;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = super.initView(inflater, container);
        setDataLoader(this);
        return view;
    }

    public void setSort(int sort) {
        // Order matters: sort is stored first so that the refresh below builds its request with
        // the new value.
        this.sort = sort;
        clearData(false);
        refresh();
    }

    @Override
    RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    ChildAdapter getNewAdapter() {
        return new ChildAdapter(getModuleList());
    }

    @Override
    View getEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_product_list, null);
        ImageView imageView = emptyView.findViewById(R.id.EmptyProductListImg);
        imageView.setImageResource(R.mipmap.empty_message);
        TextView textView = emptyView.findViewById(R.id.EmptyProductListText);
        textView.setText(R.string.empty_child);
        return emptyView;
    }

    /**
     * Page last reported by the server, 0 before any response; loadMoreData asks for the page
     * after it.
     */
    private int currentPage = 0;

    @Override
    public void refreshData() {
        GetChildRequest request = new GetChildRequest(1, 20, sort, new BaseRequest.OnResponseCallback<ChildPage>() {
            @Override
            public void onResponseSuccess(ChildPage response) {
                setDataList(Arrays.asList(response.records));
                currentPage = response.current;
                setHasMore(response.hasMore());
            }

            @Override
            public void onResponseFailed(int code, String errorMsg) {
                // A failed refresh calls finishRefresh and shows the error, leaving the list,
                // currentPage and hasMore untouched.
                finishRefresh();
                ToastUtil.show(errorMsg);
            }
        });
        request.request(getActivity());
    }

    @Override
    public void loadMoreData(List<Child> modelList, Child model, int position) {
        GetChildRequest request = new GetChildRequest(currentPage + 1, 20, sort, new BaseRequest.OnResponseCallback<ChildPage>() {
            @Override
            public void onResponseSuccess(ChildPage response) {
                appendDataList(Arrays.asList(response.records));
                currentPage = response.current;
                setHasMore(response.hasMore());
            }

            @Override
            public void onResponseFailed(int code, String errorMsg) {
                // A failed load-more keeps currentPage, so the next attempt requests the same page
                // again.
                ToastUtil.show(errorMsg);
            }
        });
        request.request(getActivity());
    }

    @Override
    public void onItemClick(View view, Child model, int position) {

    }
}
