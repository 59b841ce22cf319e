/*
 * Sends a real name and an account to the server through BindZfbRequest, then refreshes the user
 * data and closes whether or not the refresh works. Both fields are trimmed and must be non-empty
 * before any request is made. A server error keeps the page open and shows the message.
 */
package com.melsarel.android.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.BindZfbRequest;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.ToastUtil;
import com.melsarel.android.app.util.UserUtil;

/**
 * 绑定支付宝：实名姓名和账号保存到服务器，刷新用户信息后关闭
 */
public class BindZFBActivity extends BaseActivity implements View.OnClickListener {
    private View backBtn;
    private EditText nameInput;
    private EditText accountInput;
    private View saveBtn;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_bind_zfb, container, false);
        backBtn = view.findViewById(R.id.TitleIncludeLeftImg);
        backBtn.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.TitleIncludeTitleText)).setText(R.string.bind_zfb);
        nameInput = view.findViewById(R.id.BindZFBActivityNameInput);
        accountInput = view.findViewById(R.id.BindZFBActivityAccountInput);
        saveBtn = view.findViewById(R.id.BindZFBActivitySaveBtn);
        saveBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == saveBtn) {
            save();
        }
    }

    private void save() {
        String name = nameInput.getText().toString().trim();
        String account = accountInput.getText().toString().trim();
        if (StringUtil.IsNullOrEmpty(name) || StringUtil.IsNullOrEmpty(account)) {
            ToastUtil.show(R.string.bind_zfb_empty);
            return;
        }
        new BindZfbRequest(name, account, new BaseRequest.OnResponseCallback() {
            @Override
            public void onResponseSuccess(Object data) {
                // Saved on the server; a failed refresh only keeps the old user data until the next one.
                UserUtil.RefreshUserData(BindZFBActivity.this, new UserUtil.OnRefreshUserInfoListener() {
                    @Override
                    public void onRefreshUserInfoSuccess() {
                        onBound();
                    }

                    @Override
                    public void onRefreshUserInfoFailed() {
                        onBound();
                    }
                });
            }

            @Override
            public void onResponseFailed(int code, String msg) {
                // The typed values stay in the inputs so the user can correct them.
                ToastUtil.show(msg);
            }
        }).request(this);
    }

    private void onBound() {
        ToastUtil.show(R.string.bind_success);
        // No result is set, so a caller waiting for one gets RESULT_CANCELED.
        finish();
    }
}
