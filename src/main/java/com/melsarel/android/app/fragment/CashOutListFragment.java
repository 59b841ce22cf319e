/*
 * Lists the user's cash-out records in pages of 10 with refresh and load-more, and the fragment
 * acts as its own data loader. refreshData fetches page 1 and replaces the list, while
 * loadMoreData asks for the page after currentPage and appends it. Both store the server's current
 * page and hasMore flag, so the next load goes on from what the server last returned.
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
import com.melsarel.android.app.adapter.CashOutInfoAdapter;
import com.melsarel.android.app.model.CashOutInfo;
import com.melsarel.android.app.model.CashOutInfoPage;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.GetUserCashOutInfoRequest;
import com.melsarel.android.app.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class CashOutListFragment extends RefreshableFragment<CashOutInfo, CashOutInfoAdapter> implements RefreshableFragment.DataLoader<CashOutInfo> {

    /**
     * Page number last reported by the server; it stays 0 until the first successful response.
     */
    private int currentPage = 0;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = super.initView(inflater, container);
        setDataLoader(this);
        // This runs after super.initView, so any item decorations present at that point are
        // removed for this list.
        clearItemDecorations();
        return view;
    }

    @Override
    RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    CashOutInfoAdapter getNewAdapter() {
        return new CashOutInfoAdapter(getModuleList());
    }

    @Override
    View getEmptyView() {
        // Inflated with no parent. The shared empty-list layout is reused here with its own image
        // and text.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_product_list, null);
        ImageView imageView = emptyView.findViewById(R.id.EmptyProductListImg);
        imageView.setImageResource(R.mipmap.empty_message);
        TextView textView = emptyView.findViewById(R.id.EmptyProductListText);
        textView.setText(R.string.empty_cash_out);
        return emptyView;
    }

    @Override
    public void refreshData() {
        GetUserCashOutInfoRequest request = new GetUserCashOutInfoRequest(1, 10, null, null, null, new BaseRequest.OnResponseCallback<CashOutInfoPage>() {
            @Override
            public void onResponseSuccess(CashOutInfoPage response) {
                currentPage = response.current;
                setDataList(Arrays.asList(response.records));
                setHasMore(response.hasMore());
            }

            @Override
            public void onResponseFailed(int code, String errorMsg) {
                // On failure the spinner stops and a toast is shown. The list and the hasMore flag
                // stay unchanged.
                finishRefresh();
                ToastUtil.show(errorMsg);
            }
        });
        request.request(getActivity());
    }

    @Override
    public void loadMoreData(List<CashOutInfo> modelList, CashOutInfo model, int position) {
        // Example: after the server reports current 3, this asks for page 4. On failure
        // currentPage stays the same, so the next attempt asks for page 4 again.
        GetUserCashOutInfoRequest request = new GetUserCashOutInfoRequest(currentPage + 1, 10, null, null, null, new BaseRequest.OnResponseCallback<CashOutInfoPage>() {
            @Override
            public void onResponseSuccess(CashOutInfoPage response) {
                currentPage = response.current;
                appendDataList(Arrays.asList(response.records));
                setHasMore(response.hasMore());
            }

            @Override
            public void onResponseFailed(int code, String errorMsg) {
                // Unlike a failed refresh, this only shows a toast, and the list and hasMore keep
                // their values.
                ToastUtil.show(errorMsg);
            }
        });
        request.request(getActivity());
    }

    @Override
    public void onItemClick(View view, CashOutInfo model, int position) {

    }
}
