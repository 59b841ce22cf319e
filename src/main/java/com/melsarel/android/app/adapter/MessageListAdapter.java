/*
 * Shows Message records through the load-more base adapter. Each row shows the title, the creation
 * time from TimeUtil and the content. The footer text changes with the load state, and every
 * change is followed by a data-set refresh.
 */
package com.melsarel.android.app.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.model.Message;
import com.melsarel.android.app.util.TimeUtil;

import java.util.List;

public class MessageListAdapter extends BaseLoadMoreRecyclerViewAdapter<Message>{

    /**
     * The list reference is handed to the base class, where the load-more listener receives the
     * same instance.
     */
    public MessageListAdapter(@NonNull List<Message> list) {
        super(list);
    }

    @Override
    View createFooterView(ViewGroup root) {
        return LayoutInflater.from(root.getContext()).inflate(R.layout.view_load_more,root,false);
    }

    @Override
    View createContentView(ViewGroup root) {
        return LayoutInflater.from(root.getContext()).inflate(R.layout.view_message_item,root,false);
    }

    @Override
    void bindViewData(View itemView, Message module) {
        // A null view or record leaves the row unchanged, including any recycled text.
        if (itemView == null|| module == null)return;

        ((TextView)itemView.findViewById(R.id.MessageItemViewTitle)).setText(module.title);
        ((TextView)itemView.findViewById(R.id.MessageItemViewTime)).setText(TimeUtil.parseString(module.createTime));
        ((TextView)itemView.findViewById(R.id.MessageItemViewContent)).setText(module.content);
    }

    @Override
    void refreshState(View footerView, int state) {
        // Before the first footer is created there is no view to update, and the refresh below is
        // skipped as well.
        if (footerView == null)return;
        TextView loadMoreTextView = footerView.findViewById(R.id.LoadMoreViewText);
        // The three cases are the base-class constants; any other value changes no text.
        switch (state){
            case HAS_MORE:
                logD("\u663e\u793a\u52a0\u8f7d\u66f4\u591a");
                loadMoreTextView.setText("\u52a0\u8f7d\u66f4\u591a");
                break;
            case LOADING_MORE:
                logD("\u663e\u793a\u6b63\u5728\u52a0\u8f7d");
                loadMoreTextView.setText("\u6b63\u5728\u52a0\u8f7d");
                break;
            case NO_MORE:
                logD("\u663e\u793a\u6ca1\u6709\u66f4\u591a\u4e86");
                loadMoreTextView.setText("\u6ca1\u6709\u66f4\u591a\u4e86");
                break;
        }
        // The refresh is postponed while layout is being computed, because
        // safeNotifyDataSetChanged retries later in that case.
        safeNotifyDataSetChanged();
    }
}
