package com.melsarel.android.app.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.R;
import com.melsarel.android.app.exception.ParseDataException;
import com.melsarel.android.app.util.JsonUtil;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.android.app.util.StringUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request to the app's API server (isWXTRequest: url is an endpoint name, params are posted as
 * a form with the user's token, the answer is {"code":0,"msg":"","data":...}) or to a full address
 * (the whole body is parsed). Callbacks run on the main thread.
 */
public abstract class BaseRequest<T> {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    protected String url;
    protected boolean isDemo;
    protected boolean isWXTRequest = true;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final OnResponseCallback<T> onResponseCallback;
    private final Class<T> clazz;

    public BaseRequest(OnResponseCallback<T> onResponseCallback, Class<T> clazz) {
        this.onResponseCallback = onResponseCallback;
        this.clazz = clazz;
    }

    /**
     * A null value is not sent.
     */
    public void addParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    abstract T getDemoData();

    protected T parseResponse(String jsonString) throws ParseDataException {
        return JsonUtil.parseJsonToObj(jsonString, clazz);
    }

    public void request(Context context) {
        if (isDemo) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    success(getDemoData());
                }
            });
            return;
        }
        Request.Builder builder = new Request.Builder();
        if (isWXTRequest) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            builder.url(context.getString(R.string.api_host) + url).post(form.build());
            if (!StringUtil.IsNullOrEmpty(StaticUtil.getToken())) {
                builder.header("token", StaticUtil.getToken());
            }
        } else {
            builder.url(url);
        }
        logD("请求" + url + JsonUtil.toJsonString(params));
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logE(e);
                failed(-1, "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                logD("返回" + url + body);
                try {
                    if (!isWXTRequest) {
                        success(parseResponse(body));
                        return;
                    }
                    JSONObject json = JSON.parseObject(body);
                    int code = json.getIntValue("code");
                    if (code != 0) {
                        failed(code, json.getString("msg"));
                        return;
                    }
                    success(parseResponse(json.getString("data")));
                } catch (ParseDataException e) {
                    failed(e.getErrorCode(), e.getErrorMsg());
                } catch (RuntimeException e) {
                    logE(e);
                    failed(response.code(), "数据解析失败");
                }
            }
        });
    }

    private void success(final T data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onResponseCallback.onResponseSuccess(data);
            }
        });
    }

    private void failed(final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onResponseCallback.onResponseFailed(code, message);
            }
        });
    }

    void logD(String msg) {
        MyApplication.application.logD("request", msg);
    }

    void logE(Throwable throwable) {
        MyApplication.application.logE("request", throwable);
    }

    public interface OnResponseCallback<T> {
        void onResponseSuccess(T data);

        void onResponseFailed(int statusCode, String message);
    }
}
