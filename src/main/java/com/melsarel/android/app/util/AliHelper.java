package com.melsarel.android.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.BaseActivity;
import com.melsarel.android.app.activity.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 阿里百川/淘宝相关：详情图片地址、淘宝授权（绑定渠道关系）、百川登出、淘客参数
 */
public class AliHelper {
    // 淘宝开放平台应用的 AppKey
    private static final String TAOBAO_APP_KEY = "YOUR_TAOBAO_APP_KEY";
    private static final int REQUEST_TAOBAO_AUTH = 1003;
    private static final Pattern IMG_PATTERN = Pattern.compile("<img[^>]*>(.*?)</img>");

    /**
     * 淘宝详情描述的一页，如 "<img size=750x1000>//img.alicdn.com/a.jpg</img>" 或 "<txt>文字</txt>"；
     * 返回其中的图片地址（"//img.alicdn.com/a.jpg"），没有图片时返回 null
     */
    public static String GetImageUrl(String page) {
        Matcher matcher = IMG_PATTERN.matcher(page);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    /**
     * 在 WebViewActivity 的淘宝授权模式中打开淘宝授权页。淘宝带着 code 跳到服务器的 taobaoAuth
     * （state 为用户 id），服务器绑定渠道关系后跳到 success.html，授权页便以 RESULT_OK 关闭
     */
    public static void BindTaobao(BaseActivity activity, final OnBindTaobaoListener listener) {
        activity.addOnActivityResultListener(new BaseActivity.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_TAOBAO_AUTH) {
                    return false;
                }
                if (resultCode == Activity.RESULT_OK) {
                    listener.onBindTaobaoSuccess();
                } else {
                    listener.onBindTaobaoFailed();
                }
                return true;
            }

            @Override
            public boolean isKeep() {
                return false;
            }
        });
        String url = Uri.parse("https://oauth.m.taobao.com/authorize").buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", TAOBAO_APP_KEY)
                .appendQueryParameter("redirect_uri", activity.getString(R.string.api_host) + "taobaoAuth")
                .appendQueryParameter("state", UserUtil.GetUserId(activity))
                .appendQueryParameter("view", "wap")
                .build().toString();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.PARAM_MODE, WebViewActivity.MODE_TAOBAO_AUTH);
        intent.putExtra(WebViewActivity.PARAM_URL, url);
        activity.startActivityForResult(intent, REQUEST_TAOBAO_AUTH);
    }

    /**
     * 退出百川的淘宝登录
     */
    public static void Logout(final OnLogoutListener listener) {
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                listener.onLogoutSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onLogoutFailed();
            }
        });
    }

    /**
     * 打开淘宝页面用的淘客参数；商品链接已由服务器转链（ItemConvertRequest），不再另带推广位
     */
    public static AlibcTaokeParams getTaokeParams() {
        return new AlibcTaokeParams("", "", "");
    }

    public interface OnBindTaobaoListener {
        void onBindTaobaoSuccess();

        void onBindTaobaoFailed();
    }

    public interface OnLogoutListener {
        void onLogoutSuccess();

        void onLogoutFailed();
    }
}
