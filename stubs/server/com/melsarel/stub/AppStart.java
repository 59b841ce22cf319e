package com.melsarel.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.R;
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
        ShadowActivity.IntentForResult login = waitForStart(loading.get());
        Activity auth = Robolectric.buildActivity(AuthActivity.class, login.intent).setup().get();
        show("AuthActivity", auth);

        // The WeChat app answers the auth request with a code.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        entry.onResp(resp);
        Intent authReply = shadowOf(entry).getNextStartedActivity();
        ActivityController<AuthActivity> authByCode = Robolectric.buildActivity(AuthActivity.class, authReply).setup();
        while (!authByCode.get().isFinishing()) {
            idle();
        }
        ShadowActivity shadowAuth = shadowOf(authByCode.get());
        System.out.println("login result: " + shadowAuth.getResultCode());
        shadowOf(loading.get()).receiveResult(login.intent, shadowAuth.getResultCode(), shadowAuth.getResultIntent());

        // Home data, then the jump after one second.
        Intent main = null;
        while (main == null) {
            idle();
            main = shadowOf(loading.get()).getNextStartedActivity();
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        for (int i = 0; i < 100; i++) {
            idle();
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

    private static ShadowActivity.IntentForResult waitForStart(Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) == null
                || next.intent.getComponent() == null
                || !AuthActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
            idle();
        }
        return next;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Thread.sleep(10);
    }

    private static void show(String screen, Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("[" + screen + "]" + text);
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
