/*
 * Keeps the running application in a static field, sets up the JPush push library at start, and
 * tracks live activities through lifecycle callbacks so that exit and restart can finish all of
 * them. IsDebug reads the debuggable flag of the installed app and gates debug logging, while
 * error logging always runs.
 */
package com.melsarel.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melsarel.android.app.activity.LoadingActivity;
import com.melsarel.android.app.util.MessagePushNotificationBuilder;
import com.melsarel.android.app.util.StaticUtil;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
    private static final String TAG = "app";

    /**
     * Set in onCreate; until then it is null and IsDebug returns false.
     */
    public static MyApplication application;

    /**
     * Every activity that is alive, so exit and restart can finish them all.
     */
    private final List<Activity> activities = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        try {
            // On NameNotFoundException the version name is not set and the error is logged.
            StaticUtil.setVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            logE(e);
        }
        // Debug mode is set before init; the notification builder is set and the registration ID
        // is read after it.
        JPushInterface.setDebugMode(IsDebug());
        JPushInterface.init(this);
        JPushInterface.setDefaultPushNotificationBuilder(new MessagePushNotificationBuilder());
        StaticUtil.setRegistrationID(JPushInterface.getRegistrationID(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on creation and removed on destruction, so the list holds the created, not
                // yet destroyed activities in creation order.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static boolean IsDebug() {
        // True only for builds that have FLAG_DEBUGGABLE set.
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void logD(String msg) {
        logD(TAG, msg);
    }

    public void logD(String tag, String msg) {
        if (IsDebug()) {
            // String.valueOf turns a null message into the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void logE(Throwable throwable) {
        logE(TAG, throwable);
    }

    public void logE(String tag, Throwable throwable) {
        // Logs in release builds too; a throwable without a message logs null as the text.
        // throwable must not be null.
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * 关闭所有页面
     */
    public void exit() {
        // Loops over a copy, so activities removed from the list by onActivityDestroyed cannot
        // disturb the loop. This only finishes activities; the process keeps running.
        for (Activity activity : new LinkedList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * 关闭所有页面并重新打开加载页
     */
    public void restart() {
        exit();
        Intent intent = new Intent(this, LoadingActivity.class);
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
