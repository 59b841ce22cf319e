/*
 * Tag adapter for a flow layout that shows search-history strings, one inflated
 * view_search_history chip per entry, with append-only refresh through setData.
 */
package com.melsarel.android.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SearchHistoryAdapter extends TagAdapter {

    private List<String> list;

    public SearchHistoryAdapter(List<String> list) {
        super(list);
        this.list = list;
    }

    @Override
    public View getView(FlowLayout parent, int position, Object item) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_history, parent, false);
        TextView title = view.findViewById(R.id.SearchHistoryViewText);
        title.setText(list.get(position));
        return view;
    }

    public void setData(List<String> list) {
        // List.remove(Object) drops only the first null, and it does so from the caller's list.
        // The rest is appended, so earlier entries stay.
        if (list == null) {
            return;
        }
        list.remove(null);
        this.list.addAll(list);
        notifyDataChanged();
    }

    public String get(int position){
        // Out-of-range positions at or past the end give null, for example position 3 on a 3-entry
        // list.
        if (position < list.size()){
            return list.get(position);
        }
        return null;
    }
}
