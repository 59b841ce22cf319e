/*
 * Puts a sort and filter bar above a child ProductLoadFragment found in the layout and passes the
 * mode, key, plat, cid, sort and filter on to it. Each setter stores its value and forwards it
 * only if the child already exists; initView pushes the stored values after finding the child, so
 * setters called before the view exists still take effect. currentSort drives the selected button
 * and arrow icons. The filter tags for the current plat are parsed from the JSON that
 * StaticUtil.getPlatTag returns and are shown in a FilterDialog, whose confirm callback stores the
 * filter and forwards it.
 */
package com.melsarel.android.app.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.BaseActivity;
import com.melsarel.android.app.dialog.FilterDialog;
import com.melsarel.android.app.exception.ParseDataException;
import com.melsarel.android.app.model.FilterTag;
import com.melsarel.android.app.util.JsonUtil;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.android.app.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListFragment extends BaseFragment implements View.OnClickListener, FilterDialog.OnConfirmFilterListener {

    /**
     * The child loader is looked up in initView and is null before then.
     */
    private ProductLoadFragment fragment;

    private View complexSortBtn, saleSortBtn, priceSortBtn, filterBtn;
    private ImageView priceSortImg, salesSortImg;

    private int mode;
    private String key;
    private int plat;
    private int cid;
    private int sort;
    /**
     * Starts as an empty array, so the filter dialog receives a non-null array even if no tags
     * were ever loaded.
     */
    private FilterTag[] filterTags = new FilterTag[0];

    // Sort codes: 0 complex, 1/2 sales, 3/4 price
    private int currentSort = 0;
    /**
     * The last confirmed filter, reused to preselect the dialog; null means nothing has been
     * confirmed yet.
     */
    private String filterIds = null;
    private String priceRange = null;

    /**
     * Besides forwarding plat, this reloads the filter tags for it, so the dialog offers tags for
     * the new plat.
     */
    public void setPlat(int plat) {
        this.plat = plat;
        if (fragment != null) {
            fragment.setPlat(this.plat);
        }
        loadFilterTags(this.plat);
    }

    private void loadFilterTags(int plat) {
        // The tag JSON is an object keyed by plat number as a string; for example, plat 2 reads
        // the value under key "2".
        String platTags = StaticUtil.getPlatTag();
        // With no tag JSON, filterTags keeps its previous value.
        if (StringUtil.IsNullOrEmpty(platTags)) {
            logD("找不到筛选项" + plat);
            return;
        }
        logD("所有筛选项" + platTags);
        try {
            JSONObject jsonObject = new JSONObject(platTags);
            filterTags = JsonUtil.parseJsonToObj(jsonObject.optString(String.valueOf(plat)), FilterTag[].class);
            logD("当前筛选项" + JsonUtil.toJsonString(filterTags));
        } catch (JSONException | ParseDataException e) {
            logE(e);
        }
    }


    /**
     * Does nothing before initView has found the child loader.
     */
    public void refresh() {
        if (fragment == null) {
            return;
        }
        fragment.refreshData();
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (fragment == null) {
            return;
        }
        fragment.setMode(this.mode);
    }

    public void setCid(int cid) {
        this.cid = cid;
        if (fragment == null) {
            return;
        }
        fragment.setCid(this.cid);
    }

    public void setKey(String key) {
        this.key = key;
        if (fragment == null) {
            return;
        }
        fragment.setKey(this.key);
    }

    @Override
    View initView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.fragment_product_list, viewGroup, false);
        complexSortBtn = view.findViewById(R.id.ProductListFragmentComplexSortBtn);
        TextView complexName = complexSortBtn.findViewById(R.id.ProductSortItemIncludeText);
        complexName.setText(R.string.complex);
        ImageView complexImg = complexSortBtn.findViewById(R.id.ProductSortItemIncludeImg);
        // The complex-sort button has no direction, so its arrow is hidden.
        complexImg.setVisibility(View.GONE);
        complexSortBtn.setOnClickListener(this);
        saleSortBtn = view.findViewById(R.id.ProductListFragmentSalesSortBtn);
        TextView saleName = saleSortBtn.findViewById(R.id.ProductSortItemIncludeText);
        saleName.setText(R.string.Sales);
        salesSortImg = saleSortBtn.findViewById(R.id.ProductSortItemIncludeImg);
        salesSortImg.setImageResource(R.mipmap.icon_sc_on_default);
        saleSortBtn.setOnClickListener(this);
        priceSortBtn = view.findViewById(R.id.ProductListFragmentPriceSortBtn);
        TextView sortPriceName = priceSortBtn.findViewById(R.id.ProductSortItemIncludeText);
        sortPriceName.setText(R.string.price);
        priceSortImg = priceSortBtn.findViewById(R.id.ProductSortItemIncludeImg);
        priceSortImg.setImageResource(R.mipmap.icon_sc_on_default);
        priceSortBtn.setOnClickListener(this);
        filterBtn = view.findViewById(R.id.ProductListFragmentPriceFilterBtn);
        TextView filterName = filterBtn.findViewById(R.id.ProductSortItemIncludeText);
        filterName.setText(R.string.filter);
        ImageView filterImg = filterBtn.findViewById(R.id.ProductSortItemIncludeImg);
        filterImg.setImageResource(R.drawable.filter_icon);
        filterBtn.setOnClickListener(this);
        // The child is declared in this fragment's layout and is found through the child fragment
        // manager; the null check guards only the value pushes below.
        fragment = (ProductLoadFragment) getChildFragmentManager().findFragmentById(R.id.ProductListFragmentProductLoaderFragment);
        if (fragment != null) {
            fragment.setPlat(plat);
            fragment.setMode(mode);
            fragment.setKey(key);
            fragment.setPlat(plat);
            fragment.setCid(cid);
        }
        // Starting on sort 0 also forwards that sort to the child; setSort reaches the child
        // without a null check, so the layout must contain it.
        setSort(0);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == complexSortBtn) {
            // Tapping complex sort while it is already active does nothing.
            if (currentSort != 0) {
                setSort(0);
            }
        } else if (view == priceSortBtn) {
            // Price alternates between 4 and 3. From any other sort the first tap gives 4, so
            // starting at 0 the taps give 4, then 3, then 4.
            if (currentSort == 4) {
                setSort(3);
            } else {
                setSort(4);
            }
        } else if (view == saleSortBtn) {
            // Sales alternates between 1 and 2, and any other sort moves to 1 first, so starting
            // at 0 the taps give 1, then 2, then 1.
            if (currentSort == 1) {
                setSort(2);
            } else {
                setSort(1);
            }
        } else if (view == filterBtn) {
            showFilterDialog();
        }
    }

    private void showFilterDialog() {
        FilterDialog dialog = new FilterDialog(getActivity(), filterTags);
        // The dialog is prefilled with the last confirmed tags and price range.
        dialog.setSelectedFilterIds(filterIds);
        dialog.setPriceRange(priceRange);
        dialog.setOnConfirmFilterListener(this);
        // The cast requires the host activity to be a BaseActivity.
        dialog.show((BaseActivity) getActivity());
    }

    private void setSort(int sort) {
        currentSort = sort;
        complexSortBtn.setSelected(currentSort == 0);
        // Only one of the three sort buttons is selected, according to which group currentSort
        // falls in.
        priceSortBtn.setSelected(currentSort == 3 || currentSort == 4);
        saleSortBtn.setSelected(currentSort == 1 || currentSort == 2);
        // Price codes 3 and 4 show the off-selected and on-selected arrows, while sales uses the
        // same arrows for codes 1 and 2. So the first price tap (4) shows on-selected, but the
        // first sales tap (1) shows off-selected. The button that is not active shows the default
        // arrow.
        if (currentSort == 3) {
            priceSortImg.setImageResource(R.mipmap.icon_sc_off_selected);
        } else if (currentSort == 4) {
            priceSortImg.setImageResource(R.mipmap.icon_sc_on_selected);
        } else {
            priceSortImg.setImageResource(R.mipmap.icon_sc_on_default);
        }
        if (currentSort == 1) {
            salesSortImg.setImageResource(R.mipmap.icon_sc_off_selected);
        } else if (currentSort == 2) {
            salesSortImg.setImageResource(R.mipmap.icon_sc_on_selected);
        } else {
            salesSortImg.setImageResource(R.mipmap.icon_sc_on_default);
        }
        // The child receives the same code that was just stored in currentSort.
        fragment.setSort(sort);
    }

    @Override
    public void onConfirmFilter(String filterIds, String priceRange) {
        // Stored so that the next showFilterDialog call preselects this filter.
        this.filterIds = filterIds;
        this.priceRange = priceRange;
        fragment.setFilter(filterIds, priceRange);
        // The filter button stays highlighted while either the ids or the price range is
        // non-empty.
        if (StringUtil.IsNullOrEmpty(filterIds) && StringUtil.IsNullOrEmpty(priceRange)) {
            filterBtn.setSelected(false);
        } else {
            filterBtn.setSelected(true);
        }
    }
}
