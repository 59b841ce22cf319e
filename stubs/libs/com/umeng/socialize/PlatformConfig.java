// Stand-in for Umeng share (com.umeng.socialize): the WeChat app id that ShareAction shares with.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinId = "";

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
    }
}
