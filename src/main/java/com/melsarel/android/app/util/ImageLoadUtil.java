/*
 * Loads images into ImageViews with Glide and logs failures and load time. Each static LoadImage
 * call that passes its null checks builds an instance, and the constructor starts the load at
 * once; the instance only keeps the view, source, flags and start time for the listener.
 * Per-request options are layered on the application-wide defaults set in the static block: first
 * an optional loading placeholder, then, when loadFirst is set, resource-only disk caching and
 * high priority.
 */
package com.melsarel.android.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.R;

public class ImageLoadUtil {
    /**
     * Set just before the request is built, so the ready callback can log the elapsed
     * milliseconds.
     */
    private long startTime;
    private ImageView imgView;
    private Object url;
    private boolean appendLoading = true;
    private boolean loadFirst = false;
    private static RequestOptions first_options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .priority(Priority.HIGH)
            .dontAnimate();
    private static RequestOptions default_options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.NORMAL)
            .dontAnimate();

    static {
        // Runs on first use of the class, so MyApplication.application must be set by then;
        // requests without loadFirst keep these defaults.
        Glide.with(MyApplication.application).setDefaultRequestOptions(default_options);
    }

    public ImageLoadUtil(ImageView imgView, Object url, boolean appendLoading, boolean loadFirst) {
        this.imgView = imgView;
        this.url = url;
        this.appendLoading = appendLoading;
        this.loadFirst = loadFirst;
        if (imgView == null || url == null) {
            return;
        }
        loadImage();
    }

    private void loadImage() {
        logD("开始加载图片");
        startTime = System.currentTimeMillis();
        // Going through the application context ties the request to the application lifecycle
        // rather than to the view's activity.
        RequestBuilder requestBuilder = Glide.with(MyApplication.application)
                .load(url);

        if (appendLoading) {
            requestBuilder = requestBuilder.apply(new RequestOptions().placeholder(R.mipmap.loading));
        }
        if (loadFirst) {
            requestBuilder = requestBuilder.apply(first_options);
        }

        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                logD("加载图片失败");
                logE(e);
                // Returning false lets Glide go on with its normal failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                long endTime = System.currentTimeMillis();
                logD("加载图片完成"+url);
                logD("图片来源"+dataSource);
                logD("加载用时" + (endTime - startTime));
                return false;
            }
        }).into(imgView);
    }

    public static void LoadImage(ImageView imgView, Object url, boolean appendLoading, boolean loadFirst) {
        if (imgView == null) {
            return;
        }
        if (url == null) {
            return;
        }
        new ImageLoadUtil(imgView, url, appendLoading, loadFirst);
    }

    public static void LoadImage(ImageView imgView, Object url, boolean appendLoading) {
        // The overloads differ only in defaults: this one always applies the first-load options,
        // while the next always shows the placeholder and skips them.
        LoadImage(imgView, url, appendLoading, true);
    }

    public static void LoadImage(ImageView imgView, Object url) {
        LoadImage(imgView, url, true, false);
    }

    public static void Preload(Object url) {
    }

    private static void logD(String msg) {
    }

    private static void logE(Throwable ex) {
        MyApplication.application.logE("WXTIMG", ex);
    }


    public static void ClearCache(final Context context) {
        // Glide clears memory on the main thread and the disk cache off it, so the disk part runs
        // on a new thread; call this from the main thread.
        Glide.get(context).clearMemory();
        new Thread() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }.start();
    }

}
