/*
 * Search entry screen, made of an input box, saved searches, hot keywords from the server and a
 * strip of platform tabs. Searching from the input saves the keyword through SearchHistoryUtil,
 * reloads the history tags and opens SearchResultActivity. Tapping a history or hot tag opens the
 * results directly without saving. The selected tab's position is sent as the default platform
 * index, which the result screen uses to pick its starting tab. History is reloaded in
 * onRefreshActivity, and hot keywords are fetched once in afterInitView.
 */
package com.melsarel.android.app.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.adapter.SearchHistoryAdapter;
import com.melsarel.android.app.model.HotKey;
import com.melsarel.android.app.model.Plat;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.HotKeyRequest;
import com.melsarel.android.app.util.SearchHistoryUtil;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.SystemUtil;
import com.melsarel.android.app.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索的入口activity
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    private View backBtn;
    /**
     * 搜索按钮
     */
    private View searchBtn;
    /**
     * 输入框
     */
    private EditText searchInput;
    /**
     * 清空搜索记录按钮
     */
    private View clearHistoryBtn;
    /**
     * 搜索记录列表和adapter相关对象
     */
    private List<String> historyList = new LinkedList<>();

    /**
     * Tag adapter for the history list; it is built on historyList, so the list object must stay
     * the same for the life of the screen.
     */
    private SearchHistoryAdapter adapter;
    /**
     * 电商平台切换tab
     */
    private TabLayout tabLayout;
    private TagFlowLayout hotKeyLayout;
    /**
     * The hot keyword adapter keeps its own list, which is replaced through setData, and its tag
     * clicks read the keyword back from it.
     */
    private SearchHistoryAdapter hotKeyAdapter;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.activity_search, root, false);
        // 标题栏
        backBtn = view.findViewById(R.id.SearchTitleIncludeBackBtn);
        backBtn.setOnClickListener(this);
        searchBtn = view.findViewById(R.id.SearchTitleIncludeSearchBtn);
        searchBtn.setOnClickListener(this);
        searchInput = view.findViewById(R.id.SearchTitleIncludeInput);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true consumes the IME search action; any other action returns false so
                // the default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // 点击搜索
                    SystemUtil.hideKeyboard(SearchActivity.this, searchInput);
                    search();
                    return true;
                }
                return false;
            }
        });

        clearHistoryBtn = view.findViewById(R.id.SearchActivityClearSearchHistory);
        clearHistoryBtn.setOnClickListener(this);
        // 历史搜索记录
        TagFlowLayout layout = view.findViewById(R.id.SearchActivitySearchHistoryLayout);
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes historyList directly, which matches the tags because the
                // adapter was built on that same list.
                String keyWord = historyList.get(position);
                jumpToSearchResult(keyWord);
                return true;
            }
        });
        // Because the adapter shares historyList, loadHistoryList refills it in place and then
        // calls notifyDataChanged, rather than assigning a new list.
        adapter = new SearchHistoryAdapter(historyList);
        layout.setAdapter(adapter);
        // 电商平台切换
        tabLayout = view.findViewById(R.id.SearchActivityTabLayout);
        initTabLayout();

        // 热门搜索
        hotKeyLayout = view.findViewById(R.id.SearchActivityHotKeyLayout);
        hotKeyAdapter = new SearchHistoryAdapter(new LinkedList<String>());
        hotKeyLayout.setAdapter(hotKeyAdapter);
        hotKeyLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String keyWord = hotKeyAdapter.get(position);
                jumpToSearchResult(keyWord);
                return true;
            }
        });
        return view;
    }

    @Override
    public void afterInitView() {
        super.afterInitView();

        loadHotKey();
    }

    /**
     * 加载热门搜索
     */
    private void loadHotKey() {
        // A failed request is ignored, so the hot keyword area stays as it was, which is empty on
        // first load.
        new HotKeyRequest(1, new BaseRequest.OnResponseCallback<HotKey[]>() {
            @Override
            public void onResponseSuccess(HotKey[] response) {
                refreshHotKey(response);
            }

            @Override
            public void onResponseFailed(int errorCode, String errorMessage) {

            }
        }).request(this);
    }

    private void refreshHotKey(HotKey[] response) {
        if (response == null || response.length == 0) {
            return;
        }
        // Old tag views are removed before the new data is set. An empty or null response returns
        // earlier and keeps the previous tags.
        hotKeyLayout.removeAllViews();

        List<String> keyList = new LinkedList<>();
        // Takes at most the first 15 entries and skips null ones. For example, 20 keywords with
        // one null among the first 15 give 14 tags.
        for (int i = 0; i < response.length && i < 15; i++) {
            if (response[i] == null) {
                continue;
            }
            keyList.add(response[i].keyword);
        }
        hotKeyAdapter.setData(keyList);
    }

    @Override
    public void onRefreshActivity() {
        super.onRefreshActivity();
        loadHistoryList();
    }

    /**
     * 搜索框下方电商平台tab初始化
     * 通过StaticUtil读取存储的plat数组进行列表项生成
     */
    private void initTabLayout() {

        Plat[] platArray = StaticUtil.getPlatArray();
        if (platArray == null || platArray.length == 0) {
            tabLayout.setVisibility(View.GONE);
            return;
        }

        // With a single platform the strip is hidden, but its tab is still added, so
        // getSelectedTabPosition later returns 0.
        tabLayout.setVisibility(platArray.length == 1 ? View.GONE : View.VISIBLE);

        for (Plat plat : platArray) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(plat.plat);
            tab.setText(plat.name);
            tabLayout.addTab(tab);
        }
        // 默认选择第一个
        tabLayout.getTabAt(0).select();
    }

    @Override
    public void onClick(View view) {
        if(view == backBtn) {
            finish();
        } else if (view == searchBtn) {
            search();
        } else if (view == clearHistoryBtn) {
            clearSearchHistory();
        }
    }

    /**
     * 进行搜索
     */
    private void search() {
        // The input is trimmed, so a box holding only spaces counts as empty and only shows the
        // hint.
        String key = searchInput.getText().toString().trim();
        if (StringUtil.IsNullOrEmpty(key)) {
            ToastUtil.show(getString(R.string.SearchEmptyHint));
            return;
        }
        // 刷新搜索记录
        searchInput.setText("");
        addHistory(key);
        // 跳转到搜索结果界面
        jumpToSearchResult(key);
    }

    private void jumpToSearchResult(String keyword) {
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.PARAM_SEARCH_TEXT, keyword);
        // Sends the tab position, not the platform value. It is -1 when no tab is selected, for
        // example when no platforms were stored.
        intent.putExtra(SearchResultActivity.PARAM_DEFAULT_PLAT, tabLayout.getSelectedTabPosition());
        startActivity(intent);
    }

    /**
     * 加载历史搜索记录
     */
    private void loadHistoryList() {
        // Clear-and-refill keeps the list object the adapter holds, then notifyDataChanged redraws
        // the tags.
        historyList.clear();
        historyList.addAll(SearchHistoryUtil.GetInstance(this).loadSearchHistory());
        adapter.notifyDataChanged();
    }

    private void addHistory(String key) {
        // Persists first, then reloads from storage, so the tags show exactly what
        // SearchHistoryUtil returns.
        SearchHistoryUtil.GetInstance(this).addSearchHistory(this, key);
        loadHistoryList();
    }

    private void clearSearchHistory() {
        // Clears the stored history and reloads, which leaves the history tags empty.
        SearchHistoryUtil.GetInstance(this).clear(this);
        loadHistoryList();
    }
}
