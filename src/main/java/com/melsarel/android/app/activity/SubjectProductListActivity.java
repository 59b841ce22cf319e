/*
 * Shows the product list of one subject channel taken from the launch intent. onGetIntent reads
 * the Channel, initView passes it to the embedded MainFragment, and afterInitView sets its name as
 * the title, so the intent must be read before initView runs.
 */
package com.melsarel.android.app.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.fragment.MainFragment;
import com.melsarel.android.app.model.Channel;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.ToastUtil;

/**
 * 专题商品列表界面
 */
public class SubjectProductListActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Extra key for a Serializable Channel, read in onGetIntent.
	 */
	public static final String PARAM_SUBJECT="subject";
	private View backBtn;
	private TextView titleText;
	private MainFragment mainFragment;
	private Channel subject;

	@Override
	public void onGetIntent(Intent intent)
	{
		super.onGetIntent(intent);
		subject=(Channel)intent.getSerializableExtra(PARAM_SUBJECT);
		// A missing subject only shows a toast; the screen still opens and the fragment receives
		// null.
		if(subject==null) {
			ToastUtil.show("缺少专题参数");
		}
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container)
	{
		View rs=inflater.inflate(R.layout.activity_subject_product_list,container,false);
		//顶部标题栏
		backBtn=rs.findViewById(R.id.TitleIncludeLeftImg);
		backBtn.setOnClickListener(this);
		titleText=rs.findViewById(R.id.TitleIncludeTitleText);
		//主体部分
		mainFragment =(MainFragment)getSupportFragmentManager().findFragmentById(R.id.SubjectProductListActivityMainFragment);
		//设置专题
		mainFragment.setSubject(subject);
		return rs;
	}

	@Override
	public void afterInitView()
	{
		// The title stays as the layout leaves it unless the subject exists and has a non-empty
		// name.
		super.afterInitView();
		//修改标题
		if(subject!=null&&!StringUtil.IsNullOrEmpty(subject.channelName))
			titleText.setText(subject.channelName);
	}

	@Override
	public void onClick(View v)
	{
		if(v==backBtn)
			finish();
	}
}
