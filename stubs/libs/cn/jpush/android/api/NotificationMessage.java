// Stand-in for JPush (cn.jpush.android.api): a message handed to the PushNotificationBuilder.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    NotificationMessage(String title, String content, String extras) {
        notificationTitle = title;
        notificationContent = content;
        notificationExtras = extras;
    }
}
