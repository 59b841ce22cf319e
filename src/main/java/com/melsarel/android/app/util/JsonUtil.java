/*
 * Wraps fastjson. Parsing logs any exception and rethrows it as a ParseDataException, so callers
 * handle a single checked type; serializing passes straight through to fastjson.
 */
package com.melsarel.android.app.util;

import com.alibaba.fastjson.JSON;
import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.exception.ParseDataException;

public class JsonUtil {
    public static <T> T parseJsonToObj(String jsonStr, Class<T> clz) throws ParseDataException {
        T obj = null;
        try {
            obj = JSON.parseObject(jsonStr, clz);
        } catch (Exception e) {
            MyApplication.application.logE(e);
            throw new ParseDataException("解析失败");
        }
        return obj;
    }

    public static String toJsonString(Object obj) {
        return JSON.toJSONString(obj);
    }

    private static void logD(String msg) {
        MyApplication.application.logD(msg);
    }
}
