// Stand-in for a device starting the app: Robolectric hosts it against the stub ApiServer.
package com.melsarel.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melsarel.android.app.R;
import com.melsarel.android.app.TestSupport;
import com.melsarel.android.app.activity.AuthActivity;
import com.melsarel.android.app.activity.LoadingActivity;
import com.melsarel.android.app.activity.MainActivity;
import com.melsarel.android.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start (Robolectric stands in for the device, the stub server for the API
 * server): launches LoadingActivity, grants its permission request, plays the WeChat app's login
 * reply, and goes on until MainActivity's home tab shows; prints what each screen shows and writes
 * target/home.png. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_host));
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        show("LoadingActivity", loading.get());
        loading.get().onRequestPermissionsResult(123, new String[0], new int[0]);

        // Version check and stored login: with no stored user the login page opens.
        ShadowActivity.IntentForResult login = TestSupport.startedFor(loading.get(), AuthActivity.class);
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, login.intent).setup();
        show("AuthActivity", auth.get());

        // The WeChat app answers the auth request with a code; WXEntryActivity hands it to the
        // waiting login page (singleTask), which logs in and closes with its result.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        entry.onResp(resp);
        auth.newIntent(shadowOf(entry).getNextStartedActivity());
        while (!auth.get().isFinishing()) {
            TestSupport.idle();
        }
        ShadowActivity shadowAuth = shadowOf(auth.get());
        System.out.println("login result: " + shadowAuth.getResultCode());
        shadowOf(loading.get()).callOnActivityResult(login.requestCode, shadowAuth.getResultCode(), shadowAuth.getResultIntent());

        // Home data, then the jump after one second.
        Intent main = null;
        while (main == null) {
            TestSupport.idle();
            main = shadowOf(loading.get()).getNextStartedActivity();
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        for (int i = 0; i < 100; i++) {
            TestSupport.idle();
        }
        show("MainActivity", home);
        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }

    private static void show(String screen, Activity activity) {
        System.out.println("[" + screen + "]" + TestSupport.screenText(activity));
    }
}
