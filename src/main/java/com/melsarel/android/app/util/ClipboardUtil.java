package com.melsarel.android.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.melsarel.android.app.activity.BaseActivity;

/**
 * 剪贴板读写
 */
public class ClipboardUtil {

    /**
     * 复制文字到剪贴板，成功时返回 true
     */
    public static boolean CopyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (text == null) {
            return false;
        }
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
        BaseActivity.lastClipboardText = text;
        return true;
    }

    /**
     * 剪贴板当前内容的文字，没有内容时返回 null
     */
    public static String GetClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }
}
