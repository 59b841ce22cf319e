/*
 * Login prompt popup. Its auth button opens AuthActivity and its close button dismisses the popup.
 * Show builds and displays a new instance in one call.
 */
package com.melsarel.android.app.dialog;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.AuthActivity;
import com.melsarel.android.app.activity.BaseActivity;

public class LoginDialog extends BaseDialog {

    public LoginDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    View initView(LayoutInflater inflater, final ViewGroup container) {
        View view = inflater.inflate(R.layout.popup_login, container, false);
        // Starts AuthActivity from the content view's context and leaves the popup open.
        view.findViewById(R.id.LoginPopupAuthBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(container.getContext(), AuthActivity.class);
                container.getContext().startActivity(intent);
            }
        });
        view.findViewById(R.id.LoginPopupCloseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        return view;
    }

    /**
     * Each call makes a new dialog, so the already-showing check in show cannot stop a second
     * login popup from appearing over the first.
     */
    public static void Show(@NonNull BaseActivity activity){
        logD("显示登陆弹框");
        LoginDialog d = new LoginDialog(activity);
        d.show(activity);
    }
}
