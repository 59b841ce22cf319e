/*
 * Shows a contentView centered in a transparent full-screen popup over an activity and returns the
 * window so the caller can dismiss it; returns null when activity is null.
 */
package com.melsarel.android.app.util;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class PopupFactory {
    public static PopupWindow ShowPopup(Activity activity, View contentView) {
        if (activity == null) {
            return null;
        }
        final PopupWindow mPopupWindow = new PopupWindow(activity);
        RelativeLayout layout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // contentView must not already have a parent, or addView throws.
        layout.addView(contentView, layoutParams);
        layout.setBackgroundColor(Color.TRANSPARENT);
        // The empty listener makes the transparent area clickable, so taps there are consumed and
        // do nothing.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        layout.setBackground(new ColorDrawable(Color.TRANSPARENT));
        layout.getBackground().setAlpha(0);
        //设置PopupWindow弹出窗体的宽高
        mPopupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        mPopupWindow.setContentView(layout);
        // 点击窗口外边窗口不消失
        mPopupWindow.setOutsideTouchable(false);
        // Not focusable, so key events such as back stay with the activity's window instead of the
        // popup.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setTouchable(true);

        mPopupWindow.setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        // The decor view must already be attached to a window; the popup is centered with no
        // offset and covers the whole screen.
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return mPopupWindow;
    }
}
