package com.melsarel.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.melsarel.android.app.util.NotificationUtil;

/**
 * 极光推送的自定义消息：以通知显示，点击通知打开应用的消息页
 */
public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            NotificationUtil.Show(context, intent.getStringExtra(JPushInterface.EXTRA_TITLE), intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        }
    }
}
