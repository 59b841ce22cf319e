/*
 * Holds process-wide values in static fields with plain getters and setters: token, version name,
 * platform list, code-send time, push registration id, platform tag and H5 host. Nothing here is
 * persisted, so the values last only as long as the process.
 */
package com.melsarel.android.app.util;

import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.model.Plat;

public class StaticUtil {
    public static void setToken(String token) {
        MyApplication.application.logD("设置用户token");
        StaticUtil.token = token;
    }

    private static String token;

    public static String getToken() {
        return token;
    }

    private static String versionName = "unknown";

    public static String getVersionName() {
        return StaticUtil.versionName;
    }

    public static void setVersionName(String versionName) {
        StaticUtil.versionName = versionName;
    }

    /**
     * Starts empty and setPlatArray ignores null, so getPlatArray never returns null.
     */
    private static Plat[] platArray = new Plat[0];

    public static void setPlatArray(Plat[] platArray) {
        if (platArray == null) {
            return;
        }
        StaticUtil.platArray = platArray;
    }

    public static Plat[] getPlatArray() {
        return platArray;
    }

    public static void setSendCodeTime(long time) {
        sendCodeTime = time;
    }

    public static long getSendCodeTime() {
        return sendCodeTime;
    }

    /**
     * Zero until setSendCodeTime is called.
     */
    private static long sendCodeTime;

    private static String registrationID;

    public static void setRegistrationID(String registrationID) {
        StaticUtil.registrationID = registrationID;
    }

    public static String getRegistrationID() {
        return StaticUtil.registrationID;
    }

    private static String platTag;

    public static void setPlatTag(String platTag) {
        StaticUtil.platTag = platTag;
    }

    public static String getPlatTag() {
        return StaticUtil.platTag;
    }

    private static String h5Host = "http://h5.shop.example";

    public static void setH5Host(String h5Host) {
        if (h5Host == null) {
            return;
        }
        if (!h5Host.contains("http")) {
            h5Host = "http://" + h5Host;
        }
        StaticUtil.h5Host = h5Host;
    }

    public static String getH5Host() {
        return h5Host;
    }

}
