/*
 * Downloads a file from a URL into the app's private files directory under apk, named by the
 * construction time in milliseconds, and reports the outcome to a listener on the main thread.
 * start() enqueues an asynchronous OkHttp request. Its callback runs on an OkHttp worker thread,
 * streams the body to disk, and then calls downloadSuccess or downloadFailed. Those two post to a
 * main-looper Handler. Each instance has one fixed target path.
 */
package com.melsarel.android.app.util;

import android.os.Handler;
import android.os.Looper;

import com.melsarel.android.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载工具，下载完成后callback；
 * 使用方法：new DownloadUtil(url, listener).start();
 */

public class DownloadUtil {
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread built
     * the object or ran the network callback.
     */
    private Handler mHandler;
    private OnDownloadListener listener;
    private String url;
    private String saveDir;
    private String saveName;

    public DownloadUtil(String url, OnDownloadListener listener) {
        this.url = url;
        this.mHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        // The target path is fixed here, e.g. the files dir plus /apk/ plus the millisecond
        // timestamp plus .apk; MyApplication.application must already be set.
        this.saveDir = MyApplication.application.getFilesDir().getAbsolutePath() + "/apk";
        this.saveName = System.currentTimeMillis() + ".apk";
    }

    public void start() {
        logD("开始下载"+url);
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadFailed("下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status carries a page, not the apk.
                if (!response.isSuccessful()) {
                    response.close();
                    downloadFailed("下载失败");
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream(); //获取下载输入流
                    File file = new File(saveDir, saveName); //输出文件
                    logD("保存文件"+ file.getAbsolutePath());
                    // Creates the apk directory on first use. The mkdirs result isn't checked, so
                    // a failure surfaces as an exception from FileOutputStream and takes the catch
                    // path.
                    if(!file.getParentFile().exists()){
                        file.getParentFile().mkdirs();
                    }
                    fos = new FileOutputStream(file);
                    // 保存到本地，输入流到输出流
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // Success is reported only after every byte has been written and flushed.
                    downloadSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    logE(e);
                    downloadFailed("下载异常");
                } finally {
                    // Each stream is closed on its own so that an error closing the input still
                    // lets the output close; close errors are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    private void downloadProgress(final int progress) {
    }

    private void downloadSuccess(final String filePath) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadSuccess(filePath);
            }
        });
    }

    private void downloadFailed(final String errorMsg) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(errorMsg);
            }
        });
    }
    private void logD(String msg){
        MyApplication.application.logD(msg);
    }
    private void logE(Throwable tx){
        MyApplication.application.logE(tx);
    }

    public interface OnDownloadListener {

        void onDownloadSuccess(String filePath);

        void onDownloadProgress(int progress);

        void onDownloadFailed(String errorMsg);
    }

}
