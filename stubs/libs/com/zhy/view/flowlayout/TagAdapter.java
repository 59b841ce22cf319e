// Stand-in for the tag flow layout library (com.zhy.view.flowlayout): the data and views of a
// TagFlowLayout, plus the positions to show selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private List<T> datas;
    final Set<Integer> selectedList = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Rebuilds the tag views of the layout this adapter is set on.
     */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.changeAdapter();
        }
    }

    /**
     * Replaces the selection with these positions and shows it.
     */
    public void setSelectedList(Set<Integer> set) {
        selectedList.clear();
        if (set != null) {
            selectedList.addAll(set);
        }
        notifyDataChanged();
    }
}
