/*
 * Team page that reuses a shared title bar and an order-count block and sends each order button to
 * OrderListActivity. Each button passes a status that picks the starting tab there (0 all, 1 paid
 * but not arrived, 2 arrived, 3 invalid), together with grade 99. The title bar's right-hand text
 * becomes an invite button.
 */
package com.melsarel.android.app.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.util.UserUtil;

/**
 * 我的团队页面
 */
public class MyGroupActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view= inflater.inflate(R.layout.activity_my_group, container, false);
        backBtn=view.findViewById(R.id.TitleIncludeLeftImg);
        backBtn.setOnClickListener(this);
        TextView title = view.findViewById(R.id.TitleIncludeTitleText);
        title.setText(R.string.my_group);
        ((TextView)view.findViewById(R.id.OrderNumberViewTitle)).setText(R.string.group_order);
        groupOrderBtn=view.findViewById(R.id.OrderNumberViewMyOrderBtn);
        groupOrderBtn.setOnClickListener(this);
        allOrderBtn=view.findViewById(R.id.OrderNumberViewAllOrderBtn);
        allOrderBtn.setOnClickListener(this);
        incomeOrderBtn=view.findViewById(R.id.OrderNumberViewIncomeOrderBtn);
        incomeOrderBtn.setOnClickListener(this);
        waitOrderBtn=view.findViewById(R.id.OrderNumberViewWaitOrderBtn);
        waitOrderBtn.setOnClickListener(this);
        invalidOrderBtn=view.findViewById(R.id.OrderNumberViewInvalidOrderBtn);
        invalidOrderBtn.setOnClickListener(this);
        inviteBtn = view.findViewById(R.id.TitleIncludeRightText);
        inviteBtn.setText(R.string.invite);
        // Makes the title bar's right text visible and uses it as the invite button.
        inviteBtn.setVisibility(View.VISIBLE);
        inviteBtn.setOnClickListener(this);
        return view;
    }

    View backBtn;
    private View allOrderBtn,groupOrderBtn,incomeOrderBtn,waitOrderBtn,invalidOrderBtn;
    private TextView inviteBtn;

    @Override
    public void onClick(View view) {
        if(view==backBtn){
            finish();
        }else if(view==allOrderBtn||view==groupOrderBtn){
            Intent intent=new Intent(this,OrderListActivity.class);
            intent.putExtra(OrderListActivity.PARAM_STATUS,0);
            intent.putExtra(OrderListActivity.PARAM_GRADE,99);
            startActivity(intent);
        }else if(view==incomeOrderBtn){
            // Status 2 opens on the arrived tab; the branches below use 1 for the paid but not yet
            // arrived tab and 3 for the invalid tab.
            Intent intent=new Intent(this,OrderListActivity.class);
            intent.putExtra(OrderListActivity.PARAM_STATUS,2);
            intent.putExtra(OrderListActivity.PARAM_GRADE,99);
            startActivity(intent);
        }else if(view==waitOrderBtn){
            Intent intent=new Intent(this,OrderListActivity.class);
            intent.putExtra(OrderListActivity.PARAM_STATUS,1);
            intent.putExtra(OrderListActivity.PARAM_GRADE,99);
            startActivity(intent);
        }else if(view==invalidOrderBtn){
            Intent intent=new Intent(this,OrderListActivity.class);
            intent.putExtra(OrderListActivity.PARAM_STATUS,3);
            intent.putExtra(OrderListActivity.PARAM_GRADE,99);
            startActivity(intent);
        }else if(view==inviteBtn){
            UserUtil.Invite(this);
        }
    }
}
