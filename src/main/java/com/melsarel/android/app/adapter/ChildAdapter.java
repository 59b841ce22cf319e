/*
 * Shows Child records through the load-more base adapter. Each row shows the user image, name,
 * total withdrawal amount with a unit and creation time. Unlike the other subclasses here,
 * refreshState only changes the footer text and asks for no data-set refresh afterwards.
 */
package com.melsarel.android.app.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.model.Child;
import com.melsarel.android.app.util.ImageLoadUtil;
import com.melsarel.android.app.util.TimeUtil;

import java.util.List;

/**
 * 下线用户的适配器
 */

public class ChildAdapter extends BaseLoadMoreRecyclerViewAdapter<Child>{

    /**
     * The given list is held by reference in the base class, so appends made during a load show up
     * once the adapter is notified.
     */
    public ChildAdapter(@NonNull List<Child> list) {
        super(list);
    }

    @Override
    View createFooterView(ViewGroup root) {
        // The footer layout must contain LoadMoreViewText, which refreshState looks up.
        return LayoutInflater.from(root.getContext()).inflate(R.layout.view_load_more,root,false);
    }

    @Override
    View createContentView(ViewGroup root) {
        // attachToRoot is false so RecyclerView can add the row itself.
        return LayoutInflater.from(root.getContext()).inflate(R.layout.view_group_member,root,false);
    }

    @Override
    void bindViewData(View itemView, Child module) {
        // Null view or record skips binding, so a recycled row keeps its previous content.
        if (itemView != null && module != null){
            ImageView image = itemView.findViewById(R.id.GroupMemberViewImg);
            // The image is loaded through ImageLoadUtil from the record's URL.
            ImageLoadUtil.LoadImage(image, module.userImgUrl);
            ((TextView)itemView.findViewById(R.id.GroupMemberViewName)).setText(module.getName());
            ((TextView)itemView.findViewById(R.id.GroupMemberViewTotalIncome)).setText(itemView.getContext().getString(R.string.price_format_with_unit,module.totalWithdrawalAmount));
            ((TextView)itemView.findViewById(R.id.GroupMemberViewTime)).setText(TimeUtil.parseString(module.userCreateTime));
        }
    }

    @Override
    void refreshState(View footerView, int state) {
        // No footer has been created yet, so there is nothing to redraw.
        if (footerView == null)return;
        TextView loadMoreTextView = footerView.findViewById(R.id.LoadMoreViewText);
        // Any other state value leaves the text as it was.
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
    }
}
