/*
 * Posts app notifications that open LoadingActivity when tapped. Show takes the next id, builds
 * the notification with GetNotification, makes sure the channel exists on Android O and later, and
 * posts under that id. Remove cancels by the same id, which the activity receives in the
 * notification_id extra.
 */
package com.melsarel.android.app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.LoadingActivity;

public class NotificationUtil {
    private static final String CHANNEL_NAME = "外星淘通知";
    private static final String CHANNEL_ID = "wxt";
    /**
     * A shared counter starting at 1001 and incremented on each Show, so ids run 1001, 1002 and so
     * on for the life of the process; it is not persisted.
     */
    private static int id = 1001;

    public static void Show(Context context, String title, String content) {
        // Taken before the content check, so a skipped notification still uses up an id.
        int currentId = id++;
        Notification notification = GetNotification(context, title, content, currentId);
        if (notification == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26 on; the channel is created once and then found by id on
        // later calls.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (channel == null) {
                channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }

        notificationManager.notify(currentId, notification);
    }

    public static Notification GetNotification(Context context, String title, String content, int currentId) {

        if (StringUtil.IsNullOrEmpty(content)) {
            return null;
        }
        if (StringUtil.IsNullOrEmpty(title)) {
            title = context.getString(R.string.app_name);
        }

        Intent mIntent = new Intent(context.getApplicationContext(), LoadingActivity.class);
        mIntent.putExtra("from", LoadingActivity.FROM_MESSAGE);
        mIntent.putExtra("notification_id", currentId);
        // Using the notification id as the request code keeps the PendingIntents of different
        // notifications apart, each with its own extras; FLAG_CANCEL_CURRENT replaces an earlier
        // one with the same code.
        PendingIntent pi = PendingIntent.getActivity(context, currentId, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        mBuilder.setContentText(content).setSmallIcon(R.mipmap.logo)
                .setContentTitle(context.getString(R.string.app_name));
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setContentIntent(pi);
        // Overrides the app-name title set above, so the shown title is the passed one, or the app
        // name when that was empty.
        mBuilder.setContentTitle(title);
        return mBuilder.build();
    }

    public static void Remove(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
