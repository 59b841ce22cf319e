// Stand-in for JPush (cn.jpush.android.api): no push server here. init gives the device a lasting
// registration id, alias and tags are kept as the server would, and receiveMessage plays a message
// reaching the device: the registered builder is handed it (the app's builds no notification), then
// the app's receivers get it as an ACTION_MESSAGE_RECEIVED broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    /**
     * This device's alias and tags as last set; null and empty when cleared.
     */
    public static String alias;
    public static Set<String> tags = new HashSet<>();

    private static boolean debugMode;
    private static String registrationId = "";
    private static PushNotificationBuilder notificationBuilder;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        registrationId = preferences.getString("registration_id", null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("registration_id", registrationId).apply();
        }
        log("registration id " + registrationId);
    }

    /**
     * Empty until init ran.
     */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setDefaultPushNotificationBuilder(PushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        log("alias " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = new HashSet<>(tags);
        log("tags " + tags);
    }

    public static void cleanTags(Context context, int sequence) {
        tags = new HashSet<>();
    }

    /**
     * A message from the push server reaching this device (what the real SDK's connection does).
     */
    public static void receiveMessage(Context context, String title, String message) {
        log("message " + title + ": " + message);
        if (notificationBuilder != null) {
            notificationBuilder.buildNotification(context, new NotificationMessage(title, message));
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d("JPush", message);
        }
    }
}
