/*
 * Shows the results for one keyword, with one ProductListFragment page per platform in a ViewPager
 * tied to a TabLayout. The keyword and the starting tab index come from the intent. initPlat
 * builds the pages with that keyword and selects the starting tab, and afterInitView copies the
 * keyword into the input box. A new search here saves the keyword to history and passes it to
 * every page through setKey, instead of opening another screen.
 */
package com.melsarel.android.app.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.adapter.TabFragmentPageAdapter;
import com.melsarel.android.app.fragment.ProductListFragment;
import com.melsarel.android.app.fragment.ProductLoadFragment;
import com.melsarel.android.app.model.Plat;
import com.melsarel.android.app.util.SearchHistoryUtil;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.SystemUtil;
import com.melsarel.android.app.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    public static final String PARAM_SEARCH_TEXT = "search_text";
    /**
     * Carries a tab position, as sent by SearchActivity, and not a platform identifier.
     */
    public static final String PARAM_DEFAULT_PLAT = "default_plat_index";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View backBtn;
    private EditText input;
    private View searchBtn;
    private String searchText;
    /**
     * Stays 0 when the intent has no such extra, so the first tab is used.
     */
    private int defaultPlatIndex = 0;
    /**
     * Kept so that search() can reach every page to pass on a new keyword.
     */
    private List<ProductListFragment> platProductListFragmentList = new LinkedList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup root) {

        View view = inflater.inflate(R.layout.activity_search_result, root, false);

        backBtn = view.findViewById(R.id.SearchTitleIncludeBackBtn);
        backBtn.setOnClickListener(this);
        input = view.findViewById(R.id.SearchTitleIncludeInput);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SystemUtil.hideKeyboard(SearchResultActivity.this, input);
                    search();
                    return true;
                }
                return false;
            }
        });
        searchBtn = view.findViewById(R.id.SearchTitleIncludeSearchBtn);
        searchBtn.setOnClickListener(this);

        tabLayout = view.findViewById(R.id.SearchResultActivityTabLayout);
        viewPager = view.findViewById(R.id.SearchResultActivityViewPager);

        initPlat();
        return view;
    }

    private void initPlat() {
        Plat[] platArray = StaticUtil.getPlatArray();
        // With no platforms, no adapter is set and the pager stays empty.
        if (platArray == null || platArray.length == 0) {
            return;
        }
        tabLayout.setVisibility(platArray.length == 1 ? View.GONE : View.VISIBLE);
        List<Fragment> fragmentList = new LinkedList<>();
        List<String> platNameList = new LinkedList<>();

        platProductListFragmentList.clear();
        // Null entries are skipped, so the number of tabs equals the number of non-null platforms.
        for (int i = 0; i < platArray.length; i++) {
            Plat plat = platArray[i];
            if (plat == null) {
                continue;
            }
            // 生成fragment
            ProductListFragment productListFragment = new ProductListFragment();
            productListFragment.setPlat(plat.plat);
            fragmentList.add(productListFragment);

            // Every page is set to search mode with the keyword held in searchText when this
            // method runs.
            productListFragment.setMode(ProductLoadFragment.MODE_SEARCH);
            productListFragment.setKey(searchText);

            platNameList.add(plat.name);
            platProductListFragmentList.add(productListFragment);
        }
        TabFragmentPageAdapter tabFragmentPageAdapter = new TabFragmentPageAdapter(getSupportFragmentManager(), fragmentList,  platNameList.toArray(new String[0]));
        viewPager.setAdapter(tabFragmentPageAdapter);
        // The off-screen limit equals the platform count; for example, three platforms keep up to
        // three pages on each side of the current one.
        viewPager.setOffscreenPageLimit(platArray.length);
        tabLayout.setupWithViewPager(viewPager);

        // getTabAt returns null for an index outside the tab range, such as -1, and the pager then
        // stays on its first page.
        TabLayout.Tab selectedTab = tabLayout.getTabAt(defaultPlatIndex);
        if (selectedTab != null) {
            selectedTab.select();
        }
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // The keyword is copied into the box only when there is one, so the input stays blank
        // otherwise.
        if (!StringUtil.IsNullOrEmpty(searchText)) {
            input.setText(searchText);
        }
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        searchText = intent.getStringExtra(PARAM_SEARCH_TEXT);
        defaultPlatIndex = intent.getIntExtra(PARAM_DEFAULT_PLAT, 0);
    }

    @Override
    public void onClick(View view) {
        if (view == backBtn) {
            finish();
        } else if (view == searchBtn) {
            search();
        }
    }

    private void search() {
        String key = input.getText().toString().trim();
        if (StringUtil.IsNullOrEmpty(key)) {
            // The input is trimmed, so a box holding only spaces counts as empty and only shows
            // the hint.
            ToastUtil.show(R.string.SearchEmptyHint);
            return;
        }
        // 添加到历史搜索记录
        SearchHistoryUtil.GetInstance(this).addSearchHistory(this, key);
        // 重新刷新数据
        for (int i = 0; i < platProductListFragmentList.size(); i++) {
            logD("修改搜索内容");
            platProductListFragmentList.get(i).setKey(key);
        }

    }
}
