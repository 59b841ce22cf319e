/*
 * Shows a title bar over a CashOutListFragment declared in the layout, asks the fragment to
 * refresh once the view is set, and closes on the back arrow.
 */
package com.melsarel.android.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.fragment.CashOutListFragment;

/**
 * 我的账单：提现申请列表，由布局中的 CashOutListFragment 加载
 */
public class BillListActivity extends BaseActivity implements View.OnClickListener {
    private View backBtn;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_bill_list, container, false);
        // The back arrow and title come from the shared title include, as on the other pages.
        backBtn = view.findViewById(R.id.TitleIncludeLeftImg);
        backBtn.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.TitleIncludeTitleText)).setText(R.string.my_bill);
        return view;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // 布局中的列表不会收到可见通知，需主动刷新
        ((CashOutListFragment) getSupportFragmentManager().findFragmentById(R.id.BillListActivityCashOutListFragment)).refresh();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }
}
