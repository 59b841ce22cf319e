/*
 * Shows a WeChat login button and sends a WeChat auth request. When the auth result comes back as
 * an intent, it exchanges the login code through UserUtil. onGetIntent handles the intent that
 * creates the page and every later one passed in by onNewIntent, so the same result path runs
 * however the result arrives.
 */
package com.melsarel.android.app.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melsarel.android.app.R;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.ToastUtil;
import com.melsarel.android.app.util.UserUtil;

/**
 * 登录页：点击微信登录发起微信授权；WXEntryActivity 以 auth_type 3 带回授权结果（wx_auth_code 为
 * 微信的 errCode，wx_auth_login_code 为登录码），登录成功后以 RESULT_OK 关闭，失败则留在本页重新登录。
 * manifest 中为 singleTask，授权结果经 onNewIntent 回到等待结果的那一个登录页。
 */
public class AuthActivity extends BaseActivity implements View.OnClickListener {
    // 与 WXEntryActivity 相同的微信 AppID
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private View wxLoginBtn;
    private IWXAPI api;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // A plain launch has no auth_type and defaults to 1, so only type 3 carries a result. A
        // missing errCode defaults to ERR_COMM and counts as a failure.
        if (intent.getIntExtra("auth_type", 1) == 3) {
            wxLogin(intent.getIntExtra("wx_auth_code", BaseResp.ErrCode.ERR_COMM), intent.getStringExtra("wx_auth_login_code"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest intent instead of the one that created the
        // page.
        setIntent(intent);
        onGetIntent(intent);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_auth, container, false);
        wxLoginBtn = view.findViewById(R.id.AuthActivityWxLoginBtn);
        wxLoginBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == wxLoginBtn) {
            if (api == null) {
                // Created and registered on the first tap, then reused for later taps.
                api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
                api.registerApp(WX_APP_ID);
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state value comes back unchanged with the response.
            req.state = "login";
            // false: WeChat is missing or could not be opened
            if (!api.sendReq(req)) {
                ToastUtil.show(R.string.auth_wx_unavailable);
            }
        }
    }

    /**
     * errCode 0 (ERR_OK) means the user agreed; cancel (-2), deny (-4) and errors keep this page
     * open for another try.
     */
    private void wxLogin(int errCode, String code) {
        // A null or empty code is treated as a failure even when errCode is ERR_OK.
        if (errCode != BaseResp.ErrCode.ERR_OK || StringUtil.IsNullOrEmpty(code)) {
            ToastUtil.show(R.string.auth_wx_failed);
            return;
        }
        UserUtil.WxLogin(this, code, new UserUtil.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                // A caller that started this page for a result gets RESULT_OK. If login fails, the
                // page stays open.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onLoginFailed() {
                ToastUtil.show(R.string.auth_login_failed);
            }
        });
    }
}
