/*
 * Runs under Robolectric and pushes two messages through JPushInterface.receiveMessage. Each
 * message must post its own notification. Tapping the older one must still start LoadingActivity
 * with the from flag 1 and that notification's own id, which ties the tap to the notification
 * tapped rather than the latest one.
 */
package com.melsarel.android.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.melsarel.android.app.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushMessageShowsNotificationOpeningMessageEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JPushInterface.receiveMessage(app, "新订单", "您有一笔订单已付款");
        JPushInterface.receiveMessage(app, "提现到账", "您的提现已到账");
        // Called before the notifications are read, so work queued by receiveMessage has a chance
        // to finish first.
        TestSupport.idle();
        StatusBarNotification[] shown = app.getSystemService(NotificationManager.class).getActiveNotifications();
        assertEquals(2, shown.length);
        // The older notification still opens the app after a newer one arrived.
        StatusBarNotification older = shown[0].getId() < shown[1].getId() ? shown[0] : shown[1];
        Notification notification = older.getNotification();
        assertEquals("新订单", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一笔订单已付款", notification.extras.getString(Notification.EXTRA_TEXT));
        // Sends the content PendingIntent as a tap would; Robolectric records the resulting
        // activity start on the application shadow.
        notification.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra(LoadingActivity.PARAM_FROM, 0));
        // The extra must equal this notification's id, not the newer one's.
        assertEquals(older.getId(), tap.getIntExtra(LoadingActivity.PARAM_NOTIFICATION_ID, 0));
    }
}
