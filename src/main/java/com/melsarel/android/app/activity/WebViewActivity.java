/*
 * Loads a URL taken from the launch intent, either directly in its own WebView or through
 * AlibcTrade into that same WebView, chosen by the mode extra. onGetIntent reads the URL and mode,
 * initView configures the WebView, and afterInitView adds a timestamp in the default mode and
 * calls setUrl. In auth mode a page start whose URL contains success.html records success and
 * finishes, and finish turns that flag into RESULT_OK or RESULT_CANCELED for the caller. Page mode
 * closes the screen whenever it pauses.
 */
package com.melsarel.android.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.melsarel.android.app.R;
import com.melsarel.android.app.util.AliHelper;
import com.melsarel.android.app.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载指定页面的界面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener
{
	public static final String PARAM_URL = "param_url";
	/**
	 * Extra key for one of the MODE_ constants; a missing extra means MODE_DEFAULT.
	 */
	public static final String PARAM_MODE="param_mode";
	//本地跳转模式
	public static final int MODE_DEFAULT=0;
	//淘宝授权模式
	public static final int MODE_TAOBAO_AUTH=1;
	//淘宝跳转模式
	public static final int MODE_TAOBAO_PAGE=2;
	private String initUrl;
	/**
	 * Set from the intent in onGetIntent; a value other than the three constants loads in the
	 * WebView like the default but gets no timestamp.
	 */
	private int mode=MODE_DEFAULT;
	private View mBack;
	private TextView mTitleText;
	private WebView mWebView;
	private ProgressBar mProgressBar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container)
	{
		View rs = inflater.inflate(R.layout.activity_web_view, container, false);
		//标题栏
		mBack = rs.findViewById(R.id.TitleIncludeLeftImg);
		mBack.setOnClickListener(this);
		mTitleText = rs.findViewById(R.id.TitleIncludeTitleText);
		mTitleText.setText("");
		mProgressBar = rs.findViewById(R.id.WebViewActivityProgressBar);
		mWebView = rs.findViewById(R.id.WebViewActivityWebView);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning true keeps the WebView from following links itself; only URLs starting
				// with http, which includes https, are passed to setUrl, and all others are
				// dropped.
				if(url.indexOf("http")==0)
					setUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				mProgressBar.setProgress(newProgress);
				// Progress runs 0 to 100; the bar hides at 100 and shows again for any lower
				// value, such as when the next page starts.
				if (newProgress >= 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				super.onReceivedTitle(view, title);
				mTitleText.setText(title);
			}
		});
		return rs;
	}

	@Override
	protected void afterInitView()
	{
		super.afterInitView();
		if(!StringUtil.IsNullOrEmpty(initUrl)) {
			// Only the default mode gets a timestamp, giving each load a distinct query. For
			// example, a.html?x=1 becomes a.html?x=1&timestamp=<ms>, and a.html becomes
			// a.html?timestamp=<ms>.
			if(mode==MODE_DEFAULT) {
				//本地页面加上时间戳参数
				if (initUrl.contains("?"))
					initUrl += "&timestamp=" + System.currentTimeMillis();
				else
					initUrl += "?timestamp=" + System.currentTimeMillis();
			}
			setUrl(initUrl);
		}
	}

	@Override
	protected void onGetIntent(Intent intent)
	{
		super.onGetIntent(intent);
		initUrl = intent.getStringExtra(PARAM_URL);
		mode=intent.getIntExtra(PARAM_MODE,MODE_DEFAULT);
	}

	private void setUrl(String url)
	{
		logD("加载页面" + url);
		// Both Taobao modes hand the URL to AlibcTrade through openByUrl instead of loading it
		// directly; the default mode loads it in the WebView.
		if(mode==MODE_TAOBAO_AUTH||mode==MODE_TAOBAO_PAGE)
			openByUrl(url);
		else mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v)
	{
		if (v == mBack) {
			back();
		}
	}

	/**
	 * Back steps through WebView history first and finishes only when there is none, so leaving
	 * auth mode this way reports RESULT_CANCELED.
	 */
	private void back()
	{
		//判断是否可以返回
		if (mWebView.canGoBack()) { //返回上一步
			mWebView.goBack();
		} else //关闭当前界面
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes the back key so it follows the same history-first path as the title back
		// button.
		if (keyCode == event.KEYCODE_BACK) { //返回键
			back();
			return true;
		} else return super.onKeyDown(keyCode, event);
	}

	private void openByUrl(String url)
	{
		//组装参数
		AlibcShowParams showParams = new AlibcShowParams();
		//设置页面打开方式
		showParams.setOpenType(OpenType.Native);
		showParams.setBackUrl("alisdk://");
		AlibcTaokeParams taokeParams = AliHelper.getTaokeParams();
		Map<String, String> exParamsMap = new HashMap<>();
		// Renders into mWebView with the native open type and AliHelper's taoke params; the
		// WebViewClient given here is the one that watches page starts in auth mode.
		AlibcTrade.openByUrl(this, "", url,
				mWebView, new WebViewClient()
				{
					@Override
					public void onPageStarted(WebView webView, String s, Bitmap bitmap)
					{
						if(mode==MODE_TAOBAO_AUTH) {
							// Any started URL containing success.html counts as success; the flag
							// is set before finish so finish reports RESULT_OK. Other URLs are
							// only logged.
							if (s.contains("success.html")) {
								auth_success=true;
								finish();
							} else logD(s);
						}
						super.onPageStarted(webView, s, bitmap);
					}

					@Override
					public void onPageFinished(WebView webView, String s)
					{
						super.onPageFinished(webView, s);
					}
				}, new WebChromeClient()
				{
					@Override
					public void onProgressChanged(WebView webView, int i)
					{
						super.onProgressChanged(webView, i);
					}
				}, showParams, taokeParams, exParamsMap, new AlibcTradeCallback()
				{
					@Override
					public void onTradeSuccess(AlibcTradeResult result) {
						// Trade outcomes are only logged and do not affect the result.
						logD("request success");
					}

					@Override
					public void onFailure(int code, String msg) {
						logD("code=" + code + ", msg=" + msg);
					}
				});
	}

	@Override
	public void onActivityPause()
	{
		// In page mode any pause finishes this screen before the base pause runs, so it is not
		// shown again on return.
		if(mode==MODE_TAOBAO_PAGE)
			finish();
		super.onActivityPause();
	}

	/**
	 * Set only by the auth-mode page-start check and read only by finish.
	 */
	private boolean auth_success=false;

	@Override
	public void finish()
	{
		if(mode==MODE_TAOBAO_AUTH) {
			// Only auth mode sets a result; other modes finish without one.
			if(auth_success) setResult(RESULT_OK);
			else setResult(RESULT_CANCELED);
		}
		super.finish();
	}
}
