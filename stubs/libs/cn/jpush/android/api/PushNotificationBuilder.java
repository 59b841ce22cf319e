// Stand-in for JPush (cn.jpush.android.api): builds the notification JPush shows for a message;
// null shows none.
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

import java.util.Map;

public interface PushNotificationBuilder {
    Notification buildNotification(Context context, NotificationMessage notificationMessage);

    Notification buildNotification(Map<String, String> customNotificationExtras);

    String getDeveloperArg0();
}
