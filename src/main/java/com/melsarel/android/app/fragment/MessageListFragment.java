/*
 * Shows a paged list of messages of one type inside RefreshableFragment and serves as its own
 * DataLoader. refreshData asks for page 1 with 10 items and replaces the list. loadMoreData asks
 * for the page after currentPage and appends to it. Each success stores the server's current page
 * and its hasMore flag. setType must run before the first load, because every request sends the
 * type field.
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
import com.melsarel.android.app.adapter.MessageListAdapter;
import com.melsarel.android.app.model.Message;
import com.melsarel.android.app.model.MessagePage;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.GetMessagePushListRequest;
import com.melsarel.android.app.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class MessageListFragment extends RefreshableFragment<Message, MessageListAdapter> implements RefreshableFragment.DataLoader<Message> {

    /**
     * Sent with every request; it stays 0 unless setType is called before loading.
     */
    private int type = 0;
    /**
     * Holds the page number from the last successful response, and is 0 until the first one.
     */
    private int currentPage = 0;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        final View view = super.initView(inflater, container);

        setDataLoader(this);
        clearItemDecorations();

        return view;
    }

	public void setType(int type) {
		this.type = type;
	}

    @Override
    RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    MessageListAdapter getNewAdapter() {
        return new MessageListAdapter(getModuleList());
    }

    @Override
    View getEmptyView() {
        // The empty view is inflated with no parent and reuses the empty product list layout, with
        // the message image and text swapped in.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_product_list, null);
        final ImageView image = view.findViewById(R.id.EmptyProductListImg);
        image.setImageResource(R.mipmap.empty_message);
        final TextView text = view.findViewById(R.id.EmptyProductListText);
        text.setText(R.string.empty_message);
        return view;
    }

    @Override
    public void refreshData() {
        new GetMessagePushListRequest(type, 1, 10, new BaseRequest.OnResponseCallback<MessagePage>() {
            @Override
            public void onResponseSuccess(MessagePage data) {
                // The page comes from the server rather than being assumed to be 1, and
                // loadMoreData continues from it.
                currentPage = data.current;
                setDataList(Arrays.asList(data.records));
                setHasMore(data.hasMore());
            }

            @Override
            public void onResponseFailed(int code, String message) {
                // A failed refresh stops the indicator and keeps the current list and currentPage.
                finishRefresh();
                ToastUtil.show(message);
            }
        }).request(getActivity());
    }

    @Override
    public void loadMoreData(List<Message> moduleList, Message lastItem, int position) {
        // Uses currentPage + 1 and ignores the position argument. With current at 3, the request asks
        // for page 4 and the results are appended.
        new GetMessagePushListRequest(type, currentPage + 1, 10, new BaseRequest.OnResponseCallback<MessagePage>() {
            @Override
            public void onResponseSuccess(MessagePage data) {
                currentPage = data.current;
                appendDataList(Arrays.asList(data.records));
                setHasMore(data.hasMore());
            }
            @Override
            public void onResponseFailed(int code, String message) {
                // A failed load-more only shows a toast. currentPage is unchanged, so the next
                // attempt asks for the same page again.
                ToastUtil.show(message);
            }
        }).request(getActivity());
    }

    @Override
    public void onItemClick(View view, Message any, int position) {

    }

}
