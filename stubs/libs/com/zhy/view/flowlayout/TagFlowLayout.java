// Stand-in for the tag flow layout library (com.zhy.view.flowlayout): tags from a TagAdapter in
// wrapping rows; a tap toggles the tag's selection (View.setSelected, so state_selected selectors
// show) and is reported.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View view = adapter.getView(this, i, adapter.getItem(i));
            if (adapter.selectedList.contains(i)) {
                selected.add(i);
                view.setSelected(true);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(view, position);
                }
            });
            addView(view);
        }
    }

    private void toggle(View view, int position) {
        // Selection is never capped here; the library's max_select attribute can limit it.
        if (!selected.remove(position)) {
            selected.add(position);
        }
        // The library wraps each tag in a checkable view, so its selectors use state_checked, not
        // state_selected.
        view.setSelected(selected.contains(position));
        if (onSelectListener != null) {
            onSelectListener.onSelected(getSelectedList());
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(view, position, this);
        }
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
