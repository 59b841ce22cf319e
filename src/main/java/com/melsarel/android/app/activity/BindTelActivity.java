/*
 * Validates the typed phone number and requests a verification code, with a one-minute wait
 * between sends. It then sends the number and code to the server. After binding, it refreshes the
 * user data and closes with RESULT_OK whether or not the refresh works. The time of the last send
 * is kept in StaticUtil rather than in this page, so the wait still applies after the page is
 * reopened.
 */
package com.melsarel.android.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.BindTelRequest;
import com.melsarel.android.app.request.GetMobileCodeRequest;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.ToastUtil;
import com.melsarel.android.app.util.UserUtil;

/**
 * 绑定手机号：先获取验证码（一分钟内不重复发送），再用手机号和验证码绑定，刷新用户信息后以
 * RESULT_OK 关闭
 */
public class BindTelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 60,000 ms between two code requests.
     */
    private static final long SEND_CODE_INTERVAL = 60 * 1000;
    // 验证码用途：绑定手机
    private static final int CODE_TYPE_BIND = 1;
    private View backBtn;
    private EditText telInput;
    private EditText codeInput;
    private View sendCodeBtn;
    private View bindBtn;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_bind_tel, container, false);
        backBtn = view.findViewById(R.id.TitleIncludeLeftImg);
        backBtn.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.TitleIncludeTitleText)).setText(R.string.bind_tel);
        telInput = view.findViewById(R.id.BindTelActivityTelInput);
        codeInput = view.findViewById(R.id.BindTelActivityCodeInput);
        sendCodeBtn = view.findViewById(R.id.BindTelActivitySendCodeBtn);
        sendCodeBtn.setOnClickListener(this);
        bindBtn = view.findViewById(R.id.BindTelActivityBindBtn);
        bindBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == sendCodeBtn) {
            sendCode();
        } else if (v == bindBtn) {
            bind();
        }
    }

    /**
     * The typed number, or null after a hint when it is not a mobile number.
     */
    private String getTel() {
        String tel = telInput.getText().toString().trim();
        // Checked on both send and bind, so a number edited after sending is checked again.
        if (!StringUtil.IsTel(tel)) {
            ToastUtil.show(R.string.bind_tel_error);
            return null;
        }
        return tel;
    }

    private void sendCode() {
        String tel = getTel();
        if (tel == null) {
            return;
        }
        // Remaining wait in ms. Example: a send 45,000 ms ago gives 15,000, shown as 15000 / 1000
        // + 1 = 16 seconds. A send 60,000 ms or more ago gives 0 or less, and the code is sent.
        long wait = StaticUtil.getSendCodeTime() + SEND_CODE_INTERVAL - System.currentTimeMillis();
        if (wait > 0) {
            ToastUtil.show(getString(R.string.bind_tel_code_wait, wait / 1000 + 1));
            return;
        }
        // Recorded before the request, so the wait starts even if the request then fails.
        StaticUtil.setSendCodeTime(System.currentTimeMillis());
        new GetMobileCodeRequest(tel, CODE_TYPE_BIND, new BaseRequest.OnResponseCallback() {
            @Override
            public void onResponseSuccess(Object data) {
                ToastUtil.show(R.string.bind_tel_code_sent);
            }

            @Override
            public void onResponseFailed(int code, String msg) {
                // The server's error text is shown as it is.
                ToastUtil.show(msg);
            }
        }).request(this);
    }

    private void bind() {
        String tel = getTel();
        if (tel == null) {
            return;
        }
        String code = codeInput.getText().toString().trim();
        // Only emptiness is checked here; the server verifies the code itself.
        if (StringUtil.IsNullOrEmpty(code)) {
            ToastUtil.show(R.string.bind_tel_code_hint);
            return;
        }
        new BindTelRequest(tel, code, new BaseRequest.OnResponseCallback() {
            @Override
            public void onResponseSuccess(Object data) {
                // The binding is done either way; a failed refresh only leaves the old user data.
                UserUtil.RefreshUserData(BindTelActivity.this, new UserUtil.OnRefreshUserInfoListener() {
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
                ToastUtil.show(msg);
            }
        }).request(this);
    }

    private void onBound() {
        ToastUtil.show(R.string.bind_success);
        // Lets a caller that opened this page for a result know that a number is now bound.
        setResult(RESULT_OK);
        finish();
    }
}
