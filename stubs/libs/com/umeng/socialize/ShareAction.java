// Stand-in for Umeng share (com.umeng.socialize): open() shows a plain panel of the display targets;
// the chosen one gets the web page through the WeChat open SDK.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /**
     * The share whose panel opened last.
     */
    public static ShareAction last;

    private final Activity activity;
    public UMWeb web;
    public SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    /**
     * Shows a plain AlertDialog list of display names instead of Umeng's share board, and sets
     * last, which Umeng's ShareAction lacks.
     */
    public void open() {
        last = this;
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].showWord;
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(displayList[which]);
            }
        }).show();
    }

    private void share(SHARE_MEDIA media) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(web.url));
        message.title = web.title;
        message.description = web.description;
        if (web.thumb != null && web.thumb.bitmap != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(web.thumb.bitmap, 100, 100, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = media.scene;
        // A failed sendReq only shows a toast; Umeng reports share results to a UMShareListener,
        // which this stub cannot take.
        if (!WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinId, false).sendReq(req)) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}
