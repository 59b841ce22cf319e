/*
 * Drives LoadingActivity through two starts against the stub server, calling
 * onRequestPermissionsResult directly to move past the permission step. A stored login entered
 * from a notification must cancel that notification, wait at least one second and finish. It must
 * then hand MainActivity an intent that opens page 2 of its pager. A newer server version must
 * show a confirm popup with the server's description, and cancelling it must start AuthActivity
 * for a result.
 */
package com.melsarel.android.app;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsarel.android.app.activity.AuthActivity;
import com.melsarel.android.app.activity.LoadingActivity;
import com.melsarel.android.app.activity.MainActivity;
import com.melsarel.android.app.util.NotificationUtil;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.stub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Reset before every test, so changes one test makes to the stub data, such as the version
     * name, do not reach the next.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void storedLoginFromNotificationOpensMessageTabAfterOneSecond() throws Exception {
        // Logging in first stores the token, so the loading screen takes the stored-login path.
        TestSupport.login("wx-code-1");
        // An old H5 host is set so the later wait can see it replaced by the host from the channel
        // data.
        StaticUtil.setH5Host("http://old.example");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Notification 7 is posted so the test can see the loading screen cancel it; after setup
        // the manager holds none.
        manager.notify(7, NotificationUtil.GetNotification(RuntimeEnvironment.getApplication(), "t", "c", 7));
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .putExtra(LoadingActivity.PARAM_FROM, 1).putExtra(LoadingActivity.PARAM_NOTIFICATION_ID, 7);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, entry).setup().get();
        assertEquals(0, shadowOf(manager).size());
        // SystemClock here follows Robolectric's main looper, which idle advances by 10 ms each
        // round, so the one-second check counts looper time, not wall time.
        long start = SystemClock.uptimeMillis();
        loading.onRequestPermissionsResult(123, new String[0], new int[0]);
        // startedFor skips other started intents, such as the permission request, until the one
        // for MainActivity turns up.
        Intent main = TestSupport.startedFor(loading, MainActivity.class).intent;
        assertTrue(SystemClock.uptimeMillis() - start >= 1000);
        assertTrue(loading.isFinishing());
        // The expected host is the api_host resource with "/api/" removed.
        String host = RuntimeEnvironment.getApplication().getString(R.string.api_host).replace("/api/", "");
        // The jump does not wait for the channel data that brings the host.
        TestSupport.waitFor(() -> host.equals(StaticUtil.getH5Host()));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // MainActivity built from the forwarded intent opens on pager index 2.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.MainActivityViewPager)).getCurrentItem());
    }

    @Test
    public void newerVersionAskedThenCancelOpensLoginPage() throws Exception {
        // The server reports version name 1.0.1, which is what brings up the update question.
        server.data.getJSONObject("version").put("versionName", "1.0.1");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        loading.onRequestPermissionsResult(123, new String[0], new int[0]);
        // The popup only appears after the version answer arrives, so the looper runs until a
        // popup exists.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView message = dialog.getContentView().findViewById(R.id.ConfirmPopupMessageText);
        assertEquals(server.data.getJSONObject("version").getString("chineseDescription"), message.getText().toString());
        // Cancelling the update goes on to login: AuthActivity is started for a result with
        // request code 1002 and auth_type 1.
        dialog.getContentView().findViewById(R.id.ConfirmPopupCancelBtn).performClick();
        ShadowActivity.IntentForResult login = TestSupport.startedFor(loading, AuthActivity.class);
        assertEquals(1002, login.requestCode);
        assertEquals(1, login.intent.getIntExtra("auth_type", 0));
    }
}
