/*
 * Adapts a list of Product items to the load-more list base class by supplying its view hooks.
 * Each item row is a ProductItemView and the footer comes from the view_load_more layout. The base
 * class calls refreshState with one of its load-state constants to relabel that footer.
 */
package com.melsarel.android.app.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.model.Product;
import com.melsarel.android.app.view.ProductItemView;

import java.util.List;

public class ProductAdapter extends BaseLoadMoreRecyclerViewAdapter<Product> {

    public ProductAdapter(@NonNull List<Product> list) {
        super(list);
    }

    @Override
    View createFooterView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
    }

    @Override
    View createContentView(ViewGroup parent) {
        return new ProductItemView(parent.getContext());
    }

    @Override
    void bindViewData(View view, Product item) {
        if (view == null || item == null) {
            return;
        }
        if (view instanceof ProductItemView) {
            ProductItemView v = (ProductItemView) view;
            v.setProduct(item);
        }
    }

    @Override
    void refreshState(View footerView, int loadState) {
        if (footerView == null) {
            return;
        }
        TextView textView = footerView.findViewById(R.id.LoadMoreViewText);
        if (loadState == HAS_MORE) {
            logD("显示加载更多");
            textView.setText("加载更多");
        } else if (loadState == LOADING_MORE) {
            logD("显示正在加载");
            textView.setText("正在加载");
        } else if (loadState == NO_MORE) {
            logD("显示没有更多了");
            textView.setText("没有更多了");
        }
    }


}
