/*
 * Shows Order records through the load-more base adapter, with a copy button on each row. Binding
 * fills the order number and image, and puts an icon before the title for plat values 1 and 2. It
 * also colours the status tag by orderStatus, fills the money fields and times, and stores tradeId
 * on the copy button. The shared copyBtnClickListener copies that tag to the clipboard. Footer
 * rendering matches the other subclasses and ends in a data-set refresh.
 */
package com.melsarel.android.app.adapter;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.model.Order;
import com.melsarel.android.app.util.ClipboardUtil;
import com.melsarel.android.app.util.ImageLoadUtil;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.ToastUtil;

import java.util.List;

public class OrderAdapter extends BaseLoadMoreRecyclerViewAdapter<Order>{

    public OrderAdapter(@NonNull List<Order> list) {
        super(list);
    }

    @Override
    View createFooterView(ViewGroup root) {
        return LayoutInflater.from(root.getContext()).inflate(R.layout.view_load_more,root,false);
    }

    @Override
    View createContentView(ViewGroup root) {
        View contentView =  LayoutInflater.from(root.getContext()).inflate(R.layout.view_order_item,root,false);
        // The listener is attached once per created row; bindViewData re-tags the button on each
        // bind, so a recycled row copies the order it now shows.
        contentView.findViewById(R.id.OrderItemViewCopyBtn).setOnClickListener(copyBtnClickListener);
        return contentView;
    }

    @Override
    void bindViewData(View itemView, Order module) {
        // A null view or record skips the whole bind, so the copy button keeps the previous
        // order's tag.
        if (itemView == null || module == null)return;

        ((TextView)itemView.findViewById(R.id.OrderItemViewOrderNumberText)).setText(itemView.getContext().getString(R.string.order_number,module.tradeId));
        ImageLoadUtil.LoadImage((ImageView) itemView.findViewById(R.id.OrderItemViewOrderImg),module.itemPic);
        TextView titleView = itemView.findViewById(R.id.OrderItemViewOrderTitle);

        // For plat 1 or 2, an icon span covers index 0 to 1, replacing the first character of the
        // formatted title; any other plat value shows the bare title.
        if (module.plat == 1){
            ImageSpan imgSpan = new ImageSpan(itemView.getContext(),R.mipmap.icon_tk_taobao);
            SpannableString spannableString = new SpannableString(itemView.getContext().getString(R.string.img_tag_string, module.itemTitle));
            spannableString.setSpan(imgSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);
        }else if (module.plat == 2){
            ImageSpan imgSpan = new ImageSpan(itemView.getContext(),R.mipmap.icon_hotmaterial_jd);
            SpannableString spannableString = new SpannableString(itemView.getContext().getString(R.string.img_tag_string, module.itemTitle));
            spannableString.setSpan(imgSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);
        } else {
            titleView.setText(module.itemTitle);
        }
        TextView stateTagView = itemView.findViewById(R.id.OrderItemViewOrderStateTag);
        // The label comes from getStatusName. The background is set on every branch, so recycled
        // rows never keep the previous status colour.
        stateTagView.setText(module.getStatusName());
        // orderStatus 2 and 3 have their own backgrounds; every other value shares the third one.
        if (module.orderStatus == 2){
            stateTagView.setBackgroundResource(R.drawable.bg_order_tag_settled_account);
        }else if (module.orderStatus == 3){
            stateTagView.setBackgroundResource(R.drawable.bg_order_tag_invalied);
        } else {
            stateTagView.setBackgroundResource(R.drawable.bg_order_tag_payed);
        }
        ((TextView)itemView.findViewById(R.id.OrderItemViewOrderPayMoney)).setText(itemView.getContext().getString(R.string.price_format,module.alipayTotalPrice));
        ((TextView)itemView.findViewById(R.id.OrderItemViewOrderIncomeMoney)).setText(itemView.getContext().getString(R.string.price_format,module.preSubsidyFee));
        ((TextView)itemView.findViewById(R.id.OrderItemViewOrderSettleAccountMoney)).setText(itemView.getContext().getString(R.string.price_format,module.subsidyFee));
        ((TextView)itemView.findViewById(R.id.OrderItemViewOrderPayTime)).setText(itemView.getContext().getString(R.string.order_pay_time,module.tbPaidTime));
        TextView settleAccountTimeView = itemView.findViewById(R.id.OrderItemViewOrderSettleAccountTime);
        // INVISIBLE keeps the row's height fixed while no earning time exists. Visibility is set
        // on both branches because rows are recycled.
        if (StringUtil.IsNullOrEmpty(module.tkEarningTime)){
            settleAccountTimeView.setVisibility(View.INVISIBLE);
        }else {
            settleAccountTimeView.setText(itemView.getContext().getString(R.string.order_account_time,module.tkEarningTime));
            settleAccountTimeView.setVisibility(View.VISIBLE);
        }
        // The button's tag is what copyBtnClickListener reads on tap.
        itemView.findViewById(R.id.OrderItemViewCopyBtn).setTag(module.tradeId);
    }

    @Override
    void refreshState(View footerView, int state) {
        // Before the first footer is created there is no text to set, and no refresh is requested.
        if (footerView == null)return;
        TextView loadMoreTextView = footerView.findViewById(R.id.LoadMoreViewText);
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
        // Postponed while the RecyclerView is computing layout, through the base class's retry.
        safeNotifyDataSetChanged();
    }

    /**
     * Initialised during construction, before onCreateViewHolder can call createContentView, so
     * the button never receives a null listener.
     */
    private View.OnClickListener copyBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Only a String tag is copied; any other tag type or a missing tag makes the tap do
            // nothing.
            if (tag instanceof String){
                String number = (String) tag;
                // The toast is shown only when ClipboardUtil reports that the copy succeeded.
                if (ClipboardUtil.CopyToClipboard(v.getContext(),number)){
                    ToastUtil.show("\u8ba2\u5355\u53f7\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f");
                }
            }
        }
    };
}
