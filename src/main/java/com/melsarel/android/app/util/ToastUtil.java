/*
 * Shows short toasts on the application context held by MyApplication and skips null or empty
 * text. The resource-id overload resolves the string first and then goes through that same check.
 */
package com.melsarel.android.app.util;

import android.widget.Toast;

import com.melsarel.android.app.MyApplication;

/**
 * Toast工具类
 */
public class ToastUtil {

    public static void show(String message) {
        if (StringUtil.IsNullOrEmpty(message)) {
            return;
        }
        Toast.makeText(MyApplication.application, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(MyApplication.application.getString(resId));
    }
}
