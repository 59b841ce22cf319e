/*
 * Opens a page through the Kepler SDK's web view service and turns the SDK's status callback into
 * toasts on the main thread. Status 3 always shows a toast, statuses 4, 2, 0 and -1100 show one
 * only in debug builds, and any other status shows nothing.
 */
package com.melsarel.android.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.melsarel.android.app.MyApplication;

public class JDHelper {
    /**
     * One shared attach parameter is reused for every OpenUrl call.
     */
    private static KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void OpenUrl(Context context, final String pageUrl) {
        OpenAppAction openAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int status, final String msg) {
                //OpenAppAction 回调方法是在线程池进行回调，如果需要做UI操作，请转到主线程进行。
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 3) {
                            ToastUtil.show("未安装京东APP");
                        } else if (status == 4) {
                            ToastIfDebug("不在白名单" + msg);
                        } else if (status == 2) {
                            ToastIfDebug("协议错误" + msg);
                        } else if (status == 0) {
                            ToastIfDebug("跳转到京东");
                        } else if (status == -1100) {
                            ToastIfDebug("网络异常");
                            //请检查网络是否可用
                        }
                    }
                });
            }
        };
        KeplerApiManager.getWebViewService().openAppWebViewPage(context, pageUrl, mKeplerAttachParameter, openAppAction);
    }

    /**
     * Called from the posted runnable, so it already runs on the main thread.
     */
    private static void ToastIfDebug(String tip) {
        if (MyApplication.IsDebug()) {
            ToastUtil.show(tip);
        }
    }
}
