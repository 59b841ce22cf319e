// Stand-in for Umeng share (com.umeng.socialize): an image from the app's resources or an address.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UMImage {
    /**
     * The decoded resource; null for an address (nothing is downloaded) or a resource that is no
     * bitmap.
     */
    public Bitmap bitmap;

    public UMImage(Context context, int resId) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public UMImage(Context context, String url) {
    }
}
