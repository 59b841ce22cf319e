/*
 * Receives WeChat Open SDK callbacks and turns an authorization response into a launch of
 * AuthActivity. beforeInitView creates the IWXAPI and hands the launching intent to handleIntent,
 * which calls back onReq or onResp on this handler; onNewIntent does the same for later intents.
 * onReq and responses that are not SendAuth.Resp finish the activity at once.
 */
package com.melsarel.android.app.wxapi;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melsarel.android.app.activity.AuthActivity;
import com.melsarel.android.app.activity.BaseActivity;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static String TAG = "MicroMsg.WXEntryActivity";
    private IWXAPI api;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent) {
        // Returns no layout, so the activity shows no content of its own.
        return null;
    }

    @Override
    protected void beforeInitView() {
        logD("唤起微信授权页");
        super.beforeInitView();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Any exception from handling the launch intent is printed and swallowed, and the activity
        // is not finished here.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before the SDK parses it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        logD("WXEntryActivity onReq :" + JSON.toJSONString(req));
        finish();
    }

    //第三方应用发送到微信的请求的响应结果
    @Override
    public void onResp(BaseResp resp) {
        logD("WXEntryActivity onResp :" + JSON.toJSONString(resp));
        if (!(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Intent intent = new Intent(this, AuthActivity.class);
            // The SDK error code, the authorization code and the auth type 3 are passed as extras
            // for AuthActivity to read.
            intent.putExtra("wx_auth_code", resp.errCode);
            SendAuth.Resp sAuthResp = (SendAuth.Resp) resp;
            intent.putExtra("wx_auth_login_code", sAuthResp.code);
            intent.putExtra("auth_type", 3);
            logD("获取到微信授权code" + sAuthResp.code);
            startActivity(intent);

            finish();
        }
    }

}
