// Stand-in for JPush (cn.jpush.android.api): builds the notification JPush would show for a message;
// the app's returns null, so JPushInterface shows none.
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

import java.util.Map;

public interface PushNotificationBuilder {
    Notification buildNotification(Context context, NotificationMessage notificationMessage);

    Notification buildNotification(Map<String, String> customNotificationExtras);

    String getDeveloperArg0();
}
