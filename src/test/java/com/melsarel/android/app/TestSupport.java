package com.melsarel.android.app;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.activity.BaseActivity;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.android.app.util.UserUtil;
import com.melsarel.stub.ApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: the stub server with fresh data, a clean app state, a login through
 * the app's own UserUtil, and waiting on the main looper for the server's answers.
 */
public class TestSupport {

    /**
     * Starts (or resets) the stub server and clears what the app keeps in static fields.
     */
    public static ApiServer server() throws Exception {
        ApiServer server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_host));
        server.reset();
        setStatic(UserUtil.class, "user", null);
        setStatic(BaseActivity.class, "lastClipboardText", null);
        StaticUtil.setToken(null);
        StaticUtil.setSendCodeTime(0);
        return server;
    }

    /**
     * Logs in with the WeChat code of a user of the stub data (wx-code-1 or wx-code-2).
     */
    public static void login(String code) throws Exception {
        final boolean[] done = new boolean[1];
        UserUtil.WxLogin(RuntimeEnvironment.getApplication(), code, new UserUtil.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                done[0] = true;
            }

            @Override
            public void onLoginFailed() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /**
     * Runs the main looper until the condition holds (server answers arrive on OkHttp's thread).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        RuntimeException last = null;
        while (true) {
            try {
                // A screen in the middle of an update may not hold the views yet: try again.
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out", last);
            }
            idle();
        }
    }

    /**
     * Waits for the activity to start one of the given class (skipping others, e.g. the permission request).
     */
    public static ShadowActivity.IntentForResult startedFor(Activity from, Class<?> target) throws Exception {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && found[0].intent.getComponent() != null && target.getName().equals(found[0].intent.getComponent().getClassName()));
        return found[0];
    }

    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(5);
    }

    /**
     * All visible text of an activity's screen, joined by " | ".
     */
    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** All visible text inside a view, joined the same way. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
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

    public static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
