/*
 * Sends the trimmed text from the input to the server and closes on success. Empty text shows a
 * hint and sends no request. A server error shows its message and keeps the text for another try.
 */
package com.melsarel.android.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.SaveUserBackRequest;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.ToastUtil;

/**
 * 用户反馈：把输入的文字发给服务器，成功后关闭
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private View backBtn;
    private EditText input;
    private View submitBtn;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_feedback, container, false);
        backBtn = view.findViewById(R.id.TitleIncludeLeftImg);
        backBtn.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.TitleIncludeTitleText)).setText(R.string.user_feedback);
        input = view.findViewById(R.id.FeedbackActivityInput);
        submitBtn = view.findViewById(R.id.FeedbackActivitySubmitBtn);
        submitBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == submitBtn) {
            submit();
        }
    }

    private void submit() {
        String content = input.getText().toString().trim();
        // Text made only of spaces trims to empty and is rejected here.
        if (StringUtil.IsNullOrEmpty(content)) {
            ToastUtil.show(R.string.feedback_empty);
            return;
        }
        new SaveUserBackRequest(content, new BaseRequest.OnResponseCallback() {
            @Override
            public void onResponseSuccess(Object data) {
                ToastUtil.show(R.string.feedback_sent);
                // Finishes without setting a result, so a caller waiting for one sees
                // RESULT_CANCELED.
                finish();
            }

            @Override
            public void onResponseFailed(int code, String msg) {
                ToastUtil.show(msg);
            }
        }).request(this);
    }
}
