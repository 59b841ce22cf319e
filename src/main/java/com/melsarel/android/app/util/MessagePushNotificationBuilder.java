/*
 * Implements the push library's notification builder interface. The context-based builder logs the
 * incoming message, serialized to JSON, through the application logger. It and the other two
 * methods all return null.
 */
package com.melsarel.android.app.util;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.api.PushNotificationBuilder;

import com.melsarel.android.app.MyApplication;

import java.util.Map;

public class MessagePushNotificationBuilder implements PushNotificationBuilder {
    @Override
    public Notification buildNotification(Context context, final NotificationMessage notificationMessage) {
        MyApplication.application.logD("自定义创建通知" + JsonUtil.toJsonString(notificationMessage));
        return null;
    }

    @Override
    public Notification buildNotification(Map<String, String> customNotificationExtras) {
        return null;
    }

    @Override
    public String getDeveloperArg0() {
        return null;
    }
}
