/*
 * Message list page that reads a message type from its intent, titles itself for that type and
 * passes the type to a list fragment declared in its layout. onGetIntent stores the type, and
 * initView finds the title view and the fragment. afterInitView then applies the type and starts
 * the first load.
 */
package com.melsarel.android.app.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.fragment.MessageListFragment;
import com.melsarel.android.app.util.ToastUtil;

/**
 * 消息列表页
 *
 * 从来源判断消息类型
 * 可展示系统消息、收益消息
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 数据type的参数标记
     */
    public static final String PARAM_TYPE="param_type";
    /**
     * 类型 全部
     */
    public static final int TYPE_ALL=0;
    /**
     * 类型 只显示收益消息
     */
    public static final int TYPE_INCOME=1;
    /**
     * 类型 系统消息
     */
    public static final int TYPE_SYSTEM=2;

    /**
     * 当前要显示的状态
     */
    private int type=TYPE_ALL;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view= inflater.inflate(R.layout.activity_message_list, container, false);
        backBtn = view.findViewById(R.id.TitleIncludeLeftImg);
        backBtn.setOnClickListener(this);
        titleText = view.findViewById(R.id.TitleIncludeTitleText);
        // The fragment is declared in the layout rather than added by a transaction, so it is
        // looked up by its layout ID once the layout has been inflated.
        fragment = (MessageListFragment) getSupportFragmentManager().findFragmentById(R.id.MessageListActivityMessageListFragment);
        return view;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Only the system and income types are shown. Any other value, including the default
        // TYPE_ALL, shows a parameter error and closes the page.
        if(type==TYPE_SYSTEM){
            titleText.setText(R.string.system_message);
        }else if(type==TYPE_INCOME){
            titleText.setText(R.string.income_message);
        }else {
            ToastUtil.show(R.string.param_error);
            finish();
            return;
        }
        // The type is set before refresh so the first load already uses it.
        fragment.setType(type);
        fragment.refresh();
    }

    @Override
    public void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // Without the extra, type becomes TYPE_ALL, which afterInitView rejects.
        type=intent.getIntExtra(PARAM_TYPE,TYPE_ALL);
    }

    @Override
    public void onRefreshActivity() {
        super.onRefreshActivity();
    }

    private View backBtn;
    private TextView titleText;
    private MessageListFragment fragment;

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener.
        if(view==backBtn){
            finish();
        }
    }
}
