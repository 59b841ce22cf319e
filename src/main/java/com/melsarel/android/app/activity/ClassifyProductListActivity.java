/*
 * Shows a product list for one category. It reads the category, the parent category id and the
 * search key from the intent, puts the category name in the title, and sets up the
 * ProductListFragment from the layout in classify mode with platform code PLAT_TAOBAO.
 */
package com.melsarel.android.app.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.fragment.ProductListFragment;
import com.melsarel.android.app.fragment.ProductLoadFragment;
import com.melsarel.android.app.model.Classify;

/**
 * 分类商品列表：ClassifyFragment 点击的三级分类，在其一级分类（parent_cid）下按 classify_key
 * （"一级 二级 三级" 分类名）搜索淘宝商品
 */
public class ClassifyProductListActivity extends BaseActivity implements View.OnClickListener {
    // 分类数据是淘宝的
    private static final int PLAT_TAOBAO = 1;
    private View backBtn;
    private Classify.ThirdClassify thirdClassify;
    private int parentCid;
    private String classifyKey;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // third_classify is required, because its son_name sets the title in initView. parent_cid
        // defaults to 0 when absent.
        thirdClassify = (Classify.ThirdClassify) intent.getSerializableExtra("third_classify");
        parentCid = intent.getIntExtra("parent_cid", 0);
        classifyKey = intent.getStringExtra("classify_key");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_classify_product_list, container, false);
        backBtn = view.findViewById(R.id.TitleIncludeLeftImg);
        backBtn.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.TitleIncludeTitleText)).setText(thirdClassify.son_name);
        // The fragment comes from the inflated layout. onGetIntent has already run, so the values
        // passed to it are set.
        ProductListFragment fragment = (ProductListFragment) getSupportFragmentManager().findFragmentById(R.id.ClassifyProductListActivityProductListFragment);
        // The key goes last: setting it starts the load, which needs the other settings.
        fragment.setMode(ProductLoadFragment.MODE_CLASSIFY);
        fragment.setPlat(PLAT_TAOBAO);
        fragment.setCid(parentCid);
        fragment.setKey(classifyKey);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }
}
