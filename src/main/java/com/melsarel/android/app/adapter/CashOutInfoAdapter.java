/*
 * Shows cash-out records through the load-more base adapter. Each row shows the amount with a
 * unit, the applicant time and the remark. The footer text changes with the load state, and every
 * change is followed by a data-set refresh.
 */
package com.melsarel.android.app.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.model.CashOutInfo;
import com.melsarel.android.app.util.TimeUtil;

import java.util.List;

public class CashOutInfoAdapter extends BaseLoadMoreRecyclerViewAdapter<CashOutInfo>{

    public CashOutInfoAdapter(@NonNull List<CashOutInfo> list) {
        super(list);
    }

    @Override
    View createFooterView(ViewGroup root) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return LayoutInflater.from(root.getContext()).inflate(R.layout.view_load_more,root,false);
    }

    @Override
    View createContentView(ViewGroup root) {
        return LayoutInflater.from(root.getContext()).inflate(R.layout.view_cash_out_info_item,root,false);
    }

    @Override
    void bindViewData(View itemView, CashOutInfo module) {
        // A null view or record leaves the row as it was, including any text left from recycling.
        if (itemView == null || module == null)return;
        ((TextView)itemView.findViewById(R.id.CashOutInfoItemViewPrice)).setText(itemView.getContext().getString(R.string.price_format_with_unit,module.amount));
        ((TextView)itemView.findViewById(R.id.CashOutInfoItemViewTime)).setText(TimeUtil.parseString(module.applicantTime));
        ((TextView)itemView.findViewById(R.id.CashOutInfoItemViewRemark)).setText(module.remark);
    }

    @Override
    void refreshState(View footerView, int load_more_state) {
        // footerView is null until the first footer holder exists; then the new state is only
        // stored in the base class.
        if (footerView == null)return;
        TextView loadMoreTextView = footerView.findViewById(R.id.LoadMoreViewText);
        // A state outside the three constants leaves the text unchanged, but the refresh below
        // still runs.
        switch (load_more_state){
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
        // Goes through safeNotifyDataSetChanged, so it is postponed while the RecyclerView is
        // computing layout, for example if this runs from onCreateViewHolder.
        safeNotifyDataSetChanged();
    }
}
