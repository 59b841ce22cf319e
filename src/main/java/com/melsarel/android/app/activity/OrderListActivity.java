/*
 * Order list page with one tab per order status, each tab backed by its own list fragment built
 * for the same grade. onGetIntent reads the grade and the starting status, and beforeInitView
 * turns the status title resources into strings. initView creates the fragments and ties the tab
 * bar to the pager, then afterInitView selects the starting tab. beforeInitView must run before
 * initView, because initView sizes its loop by titleText. The search box only checks its input and
 * logs it.
 */
package com.melsarel.android.app.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melsarel.android.app.R;
import com.melsarel.android.app.adapter.TabFragmentPageAdapter;
import com.melsarel.android.app.fragment.OrderListFragment;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.ToastUtil;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 订单列表页面
 *
 * 余下待完善搜索框功能
 *
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 订单层级标记
     */
    public static final String PARAM_GRADE="param_grade";
    /**
     * Default grade when the intent has none.
     */
    private int orderGrade=1;

    /**
     * 订单状态标记
     */
    public static final String PARAM_STATUS="param_status";

    /**
     * 要展示的订单状态数组：全部、已付款未到账、已到账、无效订单
     */
    private final Integer[] orderStatus = {0,1,2,3};

    /**
     * 选中的订单状态
     */
    private int selectOrderStatus = 0;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        orderGrade=intent.getIntExtra(PARAM_GRADE,1);
        selectOrderStatus=intent.getIntExtra(PARAM_STATUS,0);
        // orderStatus is an Integer array, so Arrays.asList gives a list of its values and
        // contains compares the boxed status. Any value outside 0 to 3 falls back to the all tab.
        if(!(Arrays.asList(orderStatus).contains(selectOrderStatus))){
            selectOrderStatus=0;
        }
    }

    /**
     *
     * 订单状态文字
     */
    private static final int[] titleRid = new int[]{R.string.all, R.string.incoming, R.string.arrived, R.string.invalid_order};

    private String[] titleText;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        titleText=new String[titleRid.length];

        // titleRid and orderStatus are paired by index, and initView reads orderStatus[i] for each
        // title.
        if(titleRid.length!=orderStatus.length){
            ToastUtil.show("配置文件异常");
            finish();
        }
        for(int i=0;i<titleRid.length;i++){
            titleText[i]=getString(titleRid[i]);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view= inflater.inflate(R.layout.activity_order_list, container, false);
        backBtn=view.findViewById(R.id.SearchTitleIncludeBackBtn);
        backBtn.setOnClickListener(this);
        searchInput = view.findViewById(R.id.SearchTitleIncludeInput);
        searchBtn=view.findViewById(R.id.SearchTitleIncludeSearchBtn);
        searchBtn.setOnClickListener(this);

        tabLayout= view.findViewById(R.id.OrderListActivityTabLayout);

        // One fragment per title, each given the same grade and the status at the same index; for
        // example, index 2 gets status 2.
        for(int i=0;i<titleText.length;i++){
            OrderListFragment fragment=new OrderListFragment();
            fragment.setOrderGrade(orderGrade);
            fragment.setOrderStatus(orderStatus[i]);
            fragmentList.add(fragment);
        }

        TabFragmentPageAdapter adapter=new TabFragmentPageAdapter(getSupportFragmentManager(),fragmentList,titleText);
        viewPager=view.findViewById(R.id.OrderListActivityViewPager);
        viewPager.setAdapter(adapter);

        // Tabs are created from the adapter's page titles, so the tab order follows titleText.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // With status 2 from the intent, indexOf returns 2 and the arrived tab is selected.
        // indexOf gives -1 when the status is absent, and the range check rejects that.
        int position=Arrays.asList(orderStatus).indexOf(selectOrderStatus);
        if(position>=0&&position<orderStatus.length){
            TabLayout.Tab tabItem = tabLayout.getTabAt(position);
            if(tabItem!=null) {
                tabItem.select();
            }
        }
    }

    /**
     * A per-instance list, unlike MainActivity's static one, filled once in initView.
     */
    List<Fragment> fragmentList=new LinkedList<>();

    private View backBtn,searchBtn;
    private EditText searchInput;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void onClick(View view) {
        if(view==backBtn){
            finish();
        }else if(view==searchBtn){
            searchOrder();
        }
    }

    /**
     * 待开发
     * 搜索订单功能
     * 修改订单列表
     */
    private void searchOrder(){
        String key=searchInput.getText().toString().trim();
        // The input is trimmed first, so a blank or spaces-only entry is rejected.
        if(StringUtil.IsNullOrEmpty(key)){
            ToastUtil.show(R.string.EmptySearchOrderHint);
            return;
        }
        logD("搜索订单:"+key);
    }
}
