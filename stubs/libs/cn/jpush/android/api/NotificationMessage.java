// Stand-in for JPush (cn.jpush.android.api): a message handed to the PushNotificationBuilder.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;

    NotificationMessage(String title, String content) {
        notificationTitle = title;
        notificationContent = content;
    }
}
