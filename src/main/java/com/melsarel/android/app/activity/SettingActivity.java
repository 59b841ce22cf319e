/*
 * Settings screen that shows and changes the user's account bindings, the app version, the cache
 * and the login session. initView stores each control in a field and registers this activity as
 * its click listener, and onClick dispatches by comparing the clicked view with those fields.
 * refreshBindState fills every row value from UserUtil and StaticUtil, and runs again after Taobao
 * authorization succeeds and on each refresh. Binding ZFB or the phone opens another activity,
 * while a successful logout restarts the application shortly afterwards.
 */
package com.melsarel.android.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.R;
import com.melsarel.android.app.dialog.NewVersionDialog;
import com.melsarel.android.app.model.AppVersion;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.CheckVersionRequest;
import com.melsarel.android.app.util.AliHelper;
import com.melsarel.android.app.util.ImageLoadUtil;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.android.app.util.ToastUtil;
import com.melsarel.android.app.util.UserUtil;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Title-tap count that onClick compares clickCount with; the test uses ==, so it is true on
	 * the tenth tap only and not on any later tap.
	 */
	private static final int LOG_TIMES = 10;
	/**
	 * Request code given with the BindTelActivity launch in bindTel, unlike the ZFB screen, which
	 * is started without one.
	 */
	private static final int REQUEST_BIND_TEL = 101;
	private View backBtn;
	private TextView titleText;
	private View bindZFBBtn; //绑定支付宝
	private TextView bindZFBNickNameText; //绑定支付宝的昵称
	private View checkVersionBtn; //检查版本
	private TextView versionText; //版本号
	private View clearCacheBtn; //缓存清除按钮
	private View bindTelBtn; //修改手机按钮
	private TextView bindTelHint; //手机状态提示
	private View bindTBBtn; //绑定淘宝按钮
	private TextView bindTBNickNameText; //显示淘宝绑定状态
	private View logoutBtn; //退出登录
	/**
	 * Title taps counted since this activity instance was created; nothing in this class resets
	 * it.
	 */
	private int clickCount = 0;

	/**
	 * Inflates the layout without attaching it to container and returns it; every field used by
	 * onClick and refreshBindState is assigned here, so those methods depend on this running
	 * first.
	 */
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container)
	{
		View rs=inflater.inflate(R.layout.activity_setting,container,false);
		//顶部标题栏
		backBtn=rs.findViewById(R.id.TitleIncludeLeftImg);
		backBtn.setOnClickListener(this);
		titleText=rs.findViewById(R.id.TitleIncludeTitleText);
		titleText.setText(R.string.setting);
		// The title is made clickable only so its taps can be counted in onClick.
		titleText.setOnClickListener(this);
		//主体部分
		//绑定支付宝
		bindZFBBtn=rs.findViewById(R.id.SettingActivityBindZFBBtn);
		// The three rows reuse one row layout, so each label and value view is looked up inside
		// its own row, not in rs. rowLabel is reused for each row's label.
		TextView rowLabel=bindZFBBtn.findViewById(R.id.SingleRowBtnIncludeValueName);
		rowLabel.setText(R.string.bind_zfb);
		bindZFBNickNameText =bindZFBBtn.findViewById(R.id.SingleRowBtnIncludeValueText);
		bindZFBBtn.setOnClickListener(this);
		//绑定淘宝按钮
		bindTBBtn=rs.findViewById(R.id.SettingActivityBindTBBtn);
		rowLabel=bindTBBtn.findViewById(R.id.SingleRowBtnIncludeValueName);
		rowLabel.setText(R.string.bind_taobao);
		bindTBNickNameText =bindTBBtn.findViewById(R.id.SingleRowBtnIncludeValueText);
		bindTBBtn.setOnClickListener(this);

		//绑定手机号码
		bindTelBtn=rs.findViewById(R.id.SettingActivityBindTelBtn);
		rowLabel=bindTelBtn.findViewById(R.id.SingleRowBtnIncludeValueName);
		rowLabel.setText(R.string.bind_tel);
		bindTelHint =bindTelBtn.findViewById(R.id.SingleRowBtnIncludeValueText);
		bindTelBtn.setOnClickListener(this);

		//检查版本
		checkVersionBtn=rs.findViewById(R.id.SettingActivityCheckVersionBtn);
		checkVersionBtn.setOnClickListener(this);
		// Found in rs, not inside checkVersionBtn, unlike the value views of the three bound-state
		// rows.
		versionText =rs.findViewById(R.id.SettingActivityVersionText);

		//清空缓存
		clearCacheBtn=rs.findViewById(R.id.SettingActivityClearCacheBtn);
		clearCacheBtn.setOnClickListener(this);

		//退出登录
		logoutBtn =rs.findViewById(R.id.SettingActivityLogout);
		logoutBtn.setOnClickListener(this);
		return rs;
	}

	@Override
	protected void afterInitView()
	{
		// Runs after the base setup; refreshBindState writes to views assigned in initView.
		super.afterInitView();
		//刷新绑定账号信息
		refreshBindState();
	}

	/**
	 * Re-reads every bound state from UserUtil. Runs after view setup, after Taobao authorization
	 * succeeds, and on onRefreshActivity.
	 */
	private void refreshBindState()
	{
		//显示版本
		versionText.setText(StaticUtil.getVersionName());
		//显示支付宝绑定状态
		bindZFBNickNameText.setText(UserUtil.GetZfbRealName(this));
		//显示手机号码绑定状态
		bindTelHint.setText(UserUtil.IsTelBound(this)? R.string.tel_bound:R.string.tel_not_bind);
		//显示淘宝绑定状态
		bindTBNickNameText.setText(UserUtil.IsBindTB(this)? R.string.bind_true:R.string.bind_false);
	}

	@Override
	public void onClick(View v)
	{
		// Dispatch is by reference identity with the stored fields, so a click from any other view
		// does nothing.
		if (v == backBtn) {
			finish();
		} else if (v == bindZFBBtn) {
			bindZFB();
		} else if (v == bindTelBtn) {
			bindTel();
		} else if (v == checkVersionBtn) {
			checkVersion();
		} else if (v == clearCacheBtn) {
			clearCache();
		} else if (v == logoutBtn) {
			logout();
		} else if (v == titleText) { //标题栏点击
			clickCount++;
			if (clickCount == LOG_TIMES) {
			}
		} else if (v == bindTBBtn) { //绑定淘宝
			bindTB();
		}
	}

	/**
	 * 绑定淘宝账户
	 */
	private void bindTB()
	{
		// When already bound, a confirmation dialog comes first and cancelling just dismisses it;
		// when not bound, authorization starts at once.
		if(UserUtil.IsBindTB(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
			builder.setTitle("已绑定淘宝账号");
			builder.setMessage("是否重新绑定淘宝账号？");
			builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					// Authorization starts after the Ali logout whether it succeeds or fails, so a
					// failed logout still leads to taobaoAuth; the two outcomes differ only in the
					// log line.
					AliHelper.Logout(new AliHelper.OnLogoutListener()
					{
						@Override
						public void onLogoutSuccess()
						{
							logD("百川登出成功");
							taobaoAuth();
						}

						@Override
						public void onLogoutFailed()
						{
							logD("百川登出失败");
							taobaoAuth();
						}
					});
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.show();
		} else taobaoAuth();
	}

	/**
	 * 淘宝授权
	 */
	private void taobaoAuth()
	{
		// Success refreshes the whole list instead of using the relation id passed in. Failure shows
		// the message exactly as given.
		UserUtil.TaobaoAuth(this, new UserUtil.OnAuthListener()
		{
			@Override
			public void onAuthSuccess(String relationId)
			{
				refreshBindState();
			}

			@Override
			public void onAuthFailed(String failedMsg)
			{
				ToastUtil.show(failedMsg);
			}
		});
	}

	/**
	 * 绑定支付宝
	 */
	private void bindZFB()
	{
		// No result is awaited; the ZFB name shown here is re-read by refreshBindState on the next
		// refresh.
		startActivity(new Intent(this, BindZFBActivity.class));
	}

	/**
	 * 绑定手机号码
	 */
	private void bindTel()
	{
		startActivityForResult(new Intent(this, BindTelActivity.class), REQUEST_BIND_TEL);
	}

	@Override
	public void onRefreshActivity()
	{
		super.onRefreshActivity();
		// Adds a re-read of every bound state and the version text to the base refresh.
		refreshBindState();
	}

	/**
	 * 检查版本更新
	 */
	private void checkVersion()
	{
		logD("调用检查版本接口");
		new CheckVersionRequest(new BaseRequest.OnResponseCallback<AppVersion>()
		{
			@Override
			public void onResponseSuccess(final AppVersion rs)
			{
				// A null response counts as no new version, so the user sees the newest-version
				// toast.
				if (rs != null && rs.hasNewVersion()) {
					// Passes the Chinese description and the force flag; confirming downloads
					// through the same AppVersion the callback received, and cancelling does
					// nothing.
					NewVersionDialog.Show(SettingActivity.this, rs.chineseDescription, rs.isForce(), new NewVersionDialog.OnUpdateClickListener()
					{
						@Override
						public void onConfirmUpdate()
						{
							rs.downloadApp(SettingActivity.this);
						}

						@Override
						public void onCancelUpdate()
						{
						}
					});
				} else {
					ToastUtil.show(R.string.now_is_newest_version);
				}
			}

			@Override
			public void onResponseFailed(int code, String message)
			{
				// Shows the failure message as given; the code is not used.
				ToastUtil.show(message);
			}
		}).

				request(this);
	}

	/**
	 * 清除缓存
	 */
	private void clearCache()
	{
		logD("清除缓存");
		ImageLoadUtil.ClearCache(this);
		// The toast follows as soon as ClearCache returns.
		ToastUtil.show("缓存已清除");
	}

	/**
	 * 登出
	 */
	private void logout()
	{
		// The success path shows a toast and then schedules a restart; the failure callback takes
		// no action.
		UserUtil.Logout(this, new UserUtil.OnLogoutListener()
		{
			@Override
			public void onLogoutSuccess()
			{
				ToastUtil.show("账号已登出");
				//延迟重启应用
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// Posted to the main looper 300 ms later, so the restart runs after this
						// success callback and the toast call have returned.
						MyApplication.application.restart();
					}
				},300);
			}

			@Override
			public void onLogoutFailed()
			{
			}
		});
	}
}
