/*
 * Base for the app's modal popups, each of which supplies its content view by overriding initView.
 * The constructor inflates that view once and keeps it. show wraps it in a full-screen
 * RelativeLayout inside a new PopupWindow and registers the dialog as the activity's current
 * popup; dismissal clears that registration. close plays the hide animation and dismisses only
 * when it ends. Subclasses tune placement, animations, backdrop and outside-tap behaviour through
 * the protected hooks and flags.
 */
package com.melsarel.android.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.CallSuper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.BaseActivity;

public abstract class BaseDialog extends PopupWindow {

    /**
     * Null until the first show; later shows replace it with a new window.
     */
    private PopupWindow popupWindow;
    /**
     * When true, a tap on the backdrop around the content calls close.
     */
    private boolean outsideCloseable = false;
    private View view;
    protected boolean canBackDismiss = true;
    /**
     * Chooses a clear backdrop or the half_transparent colour. Subclasses must set it before show,
     * as FilterDialog does in its constructor.
     */
    boolean isTransparentBg = true;

    /**
     * initView runs inside this super call, before the subclass constructor body. If it returns
     * null, view stays unset and show logs and returns.
     */
    BaseDialog(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup parent = activity.findViewById(android.R.id.content);
        View v = initView(inflater, parent);
        if (v != null) {
            setShowView(v);
        }
        afterInitView();
    }

    @CallSuper
    protected void afterInitView() {

    }

    abstract View initView(LayoutInflater inflater, ViewGroup parent);


    void setShowView(View view) {
        this.view = view;
    }


    public void setOutsideCloseable(boolean outsideCloseable) {
        this.outsideCloseable = outsideCloseable;
    }

    public void show(final BaseActivity activity) {
        if (activity == null) {
            logD("activity 为空");
            return;
        }
        // A view can have only one parent, so on a re-show it is detached from the previous
        // wrapper before being added to the new one.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                logD("弹框已显示");
                return;
            }
            popupWindow.setContentView(null);
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view == null) {
            logD("找不到要显示的view");
            return;
        }
        popupWindow = new PopupWindow(activity);
        ViewGroup.LayoutParams params;
        RelativeLayout layout = new RelativeLayout(activity);
        params = getContainerLayoutParams();

        layout.addView(view, params);
        // This empty listener makes the content clickable, so taps on it are consumed and don't
        // reach the backdrop listener that may close the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outsideCloseable) {
                    close();
                }
            }
        });

        if (isTransparentBg) {
            layout.setBackground(new ColorDrawable(Color.TRANSPARENT));
            layout.getBackground().setAlpha(0);
        } else {
            layout.setBackground(new ColorDrawable(view.getContext().getColor(R.color.half_transparent)));
        }

        // The full-screen size lets the wrapper catch every tap outside the content.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(layout);
        // Dismissal clears the activity's current popup, whether it comes through close or
        // otherwise.
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.setCurrentPopup(null);
            }
        });
        popupWindow.setOutsideTouchable(false);
        // A focusable popup takes key input from the activity while shown.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Registers this dialog object, not the inner window, so the activity can call close and
        // canBackDismiss on it.
        activity.setCurrentPopup(this);
        Animation showAnim = getShowAnimation(view.getContext());
        view.startAnimation(showAnim);
    }

    protected Animation getShowAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.popup_show);
    }

    protected Animation getHideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.popup_hide);
    }

    protected ViewGroup.LayoutParams getContainerLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    public void close() {
        // A dialog that was never shown, or is already hidden, does nothing. During the hide
        // animation isShowing stays true, so a second call starts the animation again.
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            final Animation hideAnimation = getHideAnimation(view.getContext());
            view.startAnimation(hideAnimation);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    popupWindow.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Routes logging to the application-wide logger.
     */
    static void logD(String msg) {
        MyApplication.application.logD(msg);
    }


    public boolean canBackDismiss() {
        return canBackDismiss;
    }


}
