/*
 * Main container page that builds four tab pages and keeps the bottom tab bar and the ViewPager in
 * step. initView fills a static fragment list in a fixed order (main, classify, message, mine),
 * hands it to the page adapter and builds one custom tab view per title. Selecting a tab moves the
 * pager, and scrolling the pager moves the tab indicator. Other code relies on that position
 * order: TAB_MESSAGE is 2, and onRefreshActivity treats positions 2 and 3 as the pages to leave on
 * logout. A default tab from the intent is applied once the views exist, and Back must be pressed
 * twice within three seconds to exit.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.R;
import com.melsarel.android.app.adapter.TabFragmentPageAdapter;
import com.melsarel.android.app.fragment.ClassifyFragment;
import com.melsarel.android.app.fragment.MainFragment;
import com.melsarel.android.app.fragment.MessageFragment;
import com.melsarel.android.app.fragment.MineFragment;
import com.melsarel.android.app.util.ToastUtil;
import com.melsarel.android.app.util.UserUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 主页，承载主要功能页面
 *
 * 此页面仅作为持有主要的fragment引用的容器
 */
public class MainActivity extends BaseActivity
{
    /**
     * 默认页面Tab
     */
    static final String PARAM_DEFAULT_TAB="default_tab";
    /**
     * 默认页面Tab，消息Tab
     */
    static final int TAB_MESSAGE=2;

    /**
     * 需要占用内存
     * 持有fragment的强引用
     * 此引用随app生命周期始终
     */
    private static final List<Fragment> fragmentList=new LinkedList<>();

    /**
     * 默认页面Tab
     */
    private int defaultTab=0;

    @Override
    public void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // A missing extra gives 0, the first tab.
        defaultTab = intent.getIntExtra(PARAM_DEFAULT_TAB,0);
    }

    /**
     * tab导航
     */
    private TabLayout tabLayout;
    /**
     * 页面主体内容展示
     */
    private ViewPager viewPager;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view=inflater.inflate(R.layout.activity_main, container, false);
        //从res加载tab按钮的文字
        String[] titleText=new String[]{getString(R.string.MainTabText),
                getString(R.string.classify),
                getString(R.string.MessageTabText), getString(R.string.MineTabText)};
        //各tab按钮的图标，区别为选中与未选中时的状态
        int[] titleRid=new int[]{R.drawable.tablayout_main_icon_selector,
                R.drawable.tablayout_classify_icon_selector,
                R.drawable.tablayout_msg_icon_selector, R.drawable.tablayout_mine_icon_selector};
        //各tab页面对应的fragment
        MainFragment mainFragment=new MainFragment();
        ClassifyFragment classifyFragment=new ClassifyFragment();
        MessageFragment messageFragment=new MessageFragment();
        MineFragment mineFragment=new MineFragment();
        //按顺序添加
        fragmentList.clear();
        // The static list was cleared just above, so a recreated MainActivity replaces the
        // previous fragments instead of appending to them. The add order must match titleText and
        // titleRid index by index.
        fragmentList.add(mainFragment);
        fragmentList.add(classifyFragment);
        fragmentList.add(messageFragment);
        fragmentList.add(mineFragment);
        TabFragmentPageAdapter adapter=new TabFragmentPageAdapter(getSupportFragmentManager(),fragmentList,titleText);
        viewPager = view.findViewById(R.id.MainActivityViewPager);
        // A limit of 4 covers every other page when there are four tabs, so all fragments stay
        // alive while the user switches instead of being destroyed off screen.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        tabLayout = view.findViewById(R.id.MainActivityTabLayout);
        //遍历创建tab按钮，并设置文字、图标
        TabLayout.Tab tab;
        // titleText and titleRid are read with the same index, so both arrays must keep the same
        // length and order.
        for(int i=0;i<titleText.length;i++){
            tab = tabLayout.newTab();
            View tabView=View.inflate(this,R.layout.include_main_tab,null);
            TextView text = tabView.findViewById(R.id.MainTabIncludeTextView);
            text.setText(titleText[i]);
            ImageView img = tabView.findViewById(R.id.MainTabIncludeImageView);
            img.setImageResource(titleRid[i]);
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }

        //点击tab按钮时修改ViewPager的fragment位置
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if(viewPager==null){
                    return;
                }
                int item=viewPager.getCurrentItem();
                // Moves the pager only when it has drifted from the tab, for example when tab 1 is
                // reselected while the pager shows page 0.
                if(item!=tab.getPosition()){
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }
        });

        //左右滑动修改当前选中tab按钮
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Passes the scroll offset so the indicator slides with the finger; for example,
                // page 1 scrolled halfway gives position 1 and offset 0.5.
                tabLayout.setScrollPosition(i,v,true);
            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setScrollPosition(i,0,true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        return view;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // 0 is already the pager's first page, so only a positive tab needs a switch.
        if(defaultTab>0){
            changeTab(defaultTab);
        }
    }

    @Override
    public void onRefreshActivity() {
        super.onRefreshActivity();
        if(!UserUtil.IsLogin(this)){
            //退出登陆时对应tab切换到第一个tab
            int position=viewPager.getCurrentItem();
            // Positions 2 and 3 are the message and mine pages in the add order; after logout the
            // pager leaves them for the first page.
            if(position==2||position==3){
                changeTab(0);
            }
        }
    }

    /**
     * 供外部fragment发送的切换指定位置tab的方法
     * @param i 位置id
     */
    public void changeTab(int i){
        // Out-of-range positions are ignored; with four pages, only 0 to 3 switch.
        if(i<0||i>=viewPager.getAdapter().getCount()){
            return;
        }
        viewPager.setCurrentItem(i);
    }

    private long lastBackClickTime=0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //主页按两次返回键才会结束App
        if(keyCode==KeyEvent.KEYCODE_BACK){
            long nowTime=System.currentTimeMillis();
            // Example: a first press at 10000 ms stores that time. A second press at 12500 ms is
            // 2500 ms later and exits, while one at 13500 ms is 3500 ms later, so it shows the
            // hint again and restarts the window.
            if (nowTime - lastBackClickTime < 3000) {
                finish();
                MyApplication.application.exit();
            } else {
                ToastUtil.show("再次点击返回退出"+getString(R.string.app_name));
                lastBackClickTime = nowTime;
            }
            // Returning without calling super skips the default Back handling, so a single press
            // does not close the page.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
