// Stand-in for Umeng share (com.umeng.socialize): the share targets, with their panel names and
// WeChat scenes.
package com.umeng.socialize.bean;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public enum SHARE_MEDIA {
    WEIXIN("微信", SendMessageToWX.Req.WXSceneSession),
    WEIXIN_CIRCLE("朋友圈", SendMessageToWX.Req.WXSceneTimeline),
    WEIXIN_FAVORITE("微信收藏", SendMessageToWX.Req.WXSceneFavorite);

    public final String showWord;
    public final int scene;

    SHARE_MEDIA(String showWord, int scene) {
        this.showWord = showWord;
        this.scene = scene;
    }
}
