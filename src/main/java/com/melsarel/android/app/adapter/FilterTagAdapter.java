/*
 * Turns each FilterTag into a new inflated view for a flow layout, showing the tag's name. A view
 * is inflated on every getView call, and the name is read through getItem(position) rather than
 * the data argument.
 */
package com.melsarel.android.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.model.FilterTag;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class FilterTagAdapter extends TagAdapter<FilterTag>{
    public FilterTagAdapter(List<FilterTag> tagList) {
        super(tagList);
    }

    @Override
    public View getView(FlowLayout parent, int position, FilterTag data) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_filter_tag,parent,false);

        ((TextView)view.findViewById(R.id.FilterTagViewText)).setText(getItem(position).name);

        return view;
    }
}
