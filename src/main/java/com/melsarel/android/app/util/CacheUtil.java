package com.melsarel.android.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存，存放在应用的 SharedPreferences 中；保存 null 即删除该项
 */
public class CacheUtil {
    private static final String NAME = "cache";

    public static String loadString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void save(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
