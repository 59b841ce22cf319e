/*
 * Filter panel that slides in from the right over a half-transparent backdrop. It offers
 * selectable tags and a min/max price pair. The constructor loads the given tags into the
 * adapter's list in array order, so adapter positions index straight into tags. The setters
 * pre-fill the selection and prices from comma-joined strings. Confirm reads them back in the same
 * comma-joined forms and hands them to the listener before closing.
 */
package com.melsarel.android.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.melsarel.android.app.R;
import com.melsarel.android.app.adapter.FilterTagAdapter;
import com.melsarel.android.app.model.FilterTag;
import com.melsarel.android.app.util.JsonUtil;
import com.melsarel.android.app.util.StringUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FilterDialog extends BaseDialog implements View.OnClickListener {

    private View cancelBtn;

    private View confirmBtn;

    private View filterView;

    private TagFlowLayout tagFlowLayout;

    private EditText minPrice;

    private EditText maxPrice;

    private FilterTagAdapter adapter;

    private List<FilterTag> list;

    private FilterTag[] tags;

    private OnConfirmFilterListener listener;

    /**
     * initView has already run inside super, so filterView, list and adapter exist when setTags is
     * called.
     */
    public FilterDialog(Activity activity, FilterTag[] tags) {
        super(activity);
        logD("筛选项为" + JsonUtil.toJsonString(tags));
        setTags(tags);
        setOutsideCloseable(true);
        this.isTransparentBg = false;
    }

    public void setOnConfirmFilterListener(OnConfirmFilterListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty array hides the tag section. Otherwise the tags are appended to the adapter
     * list in order, keeping position i equal to tags[i].
     */
    private void setTags(FilterTag[] tags) {
        this.tags = tags;
        if (tags == null || tags.length == 0) {
            logD("隐藏筛选项");
            filterView.setVisibility(View.GONE);
            return;
        }
        logD("显示筛选项");

        filterView.setVisibility(View.VISIBLE);
        list.addAll(Arrays.asList(tags));
        adapter.notifyDataChanged();
    }

    /**
     * Matches comma-separated ids against tag values to get positions. For ids "a,c" and tag
     * values [a, b, c], positions {0, 2} are selected.
     */
    public void setSelectedFilterIds(String ids) {
        if (StringUtil.IsNullOrEmpty(ids)) {
            return;
        }
        if (tags == null || tags.length == 0) {
            return;
        }
        String[] idArr = ids.split(",");
        List<Integer> selectedPositions = new LinkedList<>();
        for (int i = 0; i < tags.length; i++) {
            if (StringUtil.Contains(idArr, tags[i].value)) {
                selectedPositions.add(i);
            }
        }
        adapter.setSelectedList(new HashSet<>(selectedPositions));
    }

    /**
     * Fills the price boxes from "min,max". "10,50" sets both. "10," splits to ["10"] because
     * String.split drops trailing empty strings, so only min is set. ",50" sets min to empty and
     * max to 50.
     */
    public void setPriceRange(String priceRange) {
        if (StringUtil.IsNullOrEmpty(priceRange)) {
            return;
        }
        logD("设置默认价格区间"+priceRange);
        String[] array = priceRange.split(",");
        logD("拆分结果"+JsonUtil.toJsonString(array));
        if (array == null) {
            return;
        }
        if (array.length == 0) {
            return;
        }

        minPrice.setText(array[0]);
        if (array.length >= 2) {
            maxPrice.setText(array[1]);
        }
    }

    @Override
    View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.pupop_filter, parent, false);
        filterView = view.findViewById(R.id.FilterPopupTagView);
        cancelBtn = view.findViewById(R.id.FilterPopupCancel);
        cancelBtn.setOnClickListener(this);
        confirmBtn = view.findViewById(R.id.FilterPopupConfirm);
        confirmBtn.setOnClickListener(this);
        tagFlowLayout = view.findViewById(R.id.FilterPopupTagFlowLayout);
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                logD(JsonUtil.toJsonString(selectPosSet));
            }
        });
        list = new LinkedList<>();
        adapter = new FilterTagAdapter(list);
        tagFlowLayout.setAdapter(adapter);

        minPrice = view.findViewById(R.id.FilterPopupMinPrice);
        maxPrice = view.findViewById(R.id.FilterPopupMaxPrice);
        return view;
    }

    /**
     * Makes the panel full height and pins it to the right edge, replacing the base class's
     * centred wrap-content placement.
     */
    @Override
    protected ViewGroup.LayoutParams getContainerLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return params;
    }

    @Override
    public Animation getShowAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.filter_show);
    }

    @Override
    public Animation getHideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.filter_hide);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes without notifying the listener. Confirm notifies first and then closes.
        if (v == cancelBtn) {
            close();
            return;
        } else if (v == confirmBtn) {
            if (listener != null) {
                listener.onConfirmFilter(getFilterIds(), getPriceRange());
            }
            close();
        }
    }

    /**
     * Maps each selected adapter position back to tags[position].value and joins the values with
     * commas. This depends on the list order set in setTags.
     */
    private String getFilterIds() {
        Set<Integer> selectedPositions = tagFlowLayout.getSelectedList();
        List<String> filterIds = new ArrayList<>(selectedPositions.size());
        for (Integer position : selectedPositions) {
            filterIds.add(tags[position].value);
        }
        return StringUtil.Join(filterIds, ",");
    }

    /**
     * Uses the same "min,max" shape that setPriceRange reads. Min 10 with no max gives "10,". No
     * max and a min of 50... with min empty and max 50 it gives ",50". With both empty only ","
     * remains, and its length of 1 yields null.
     */
    private String getPriceRange() {
        String min = minPrice.getText().toString().trim();
        String max = maxPrice.getText().toString().trim();
        StringBuilder sb = new StringBuilder();
        if (!StringUtil.IsNullOrEmpty(min)) {
            sb.append(min);
        }
        sb.append(",");
        if (!StringUtil.IsNullOrEmpty(max)) {
            sb.append(max);
        }
        return sb.length() > 1 ? sb.toString() : null;
    }

    public interface OnConfirmFilterListener {
        void onConfirmFilter(String ids, String priceRange);
    }


}
