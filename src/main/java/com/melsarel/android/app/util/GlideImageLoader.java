/*
 * Adapts the banner library's image loader to ImageLoadUtil: each banner image is stretched to
 * fill its view and loaded with the loading placeholder and the high-priority options.
 */
package com.melsarel.android.app.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * 此类是实现了显示图片的功能.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoadUtil.LoadImage(imageView, path, true, true);
    }
}
