/*
 * Loads the balance that can be withdrawn when the page opens, and again after each successful
 * application. It sends a withdrawal request for the typed amount. The amount is only checked to
 * be a positive number; any further checks are left to the server.
 */
package com.melsarel.android.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.model.CashInfo;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.CashOutRequest;
import com.melsarel.android.app.request.GetUserCashRequest;
import com.melsarel.android.app.util.ToastUtil;

/**
 * 提现：显示可提现余额，申请把输入的金额提现到已绑定的支付宝
 */
public class CashOutActivity extends BaseActivity implements View.OnClickListener {
    private View backBtn;
    private TextView balanceText;
    private EditText amountInput;
    private View applyBtn;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_cash_out, container, false);
        backBtn = view.findViewById(R.id.TitleIncludeLeftImg);
        backBtn.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.TitleIncludeTitleText)).setText(R.string.cash_out_title);
        balanceText = view.findViewById(R.id.CashOutActivityBalanceText);
        amountInput = view.findViewById(R.id.CashOutActivityAmountInput);
        applyBtn = view.findViewById(R.id.CashOutActivityApplyBtn);
        applyBtn.setOnClickListener(this);
        return view;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        loadBalance();
    }

    private void loadBalance() {
        new GetUserCashRequest(new BaseRequest.OnResponseCallback<CashInfo>() {
            @Override
            public void onResponseSuccess(CashInfo data) {
                // A null body leaves the previous balance text in place.
                if (data == null) {
                    return;
                }
                balanceText.setText(getString(R.string.cash_out_balance, data.balance));
            }

            @Override
            public void onResponseFailed(int code, String msg) {
                ToastUtil.show(msg);
            }
        }).request(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == applyBtn) {
            apply();
        }
    }

    private void apply() {
        String text = amountInput.getText().toString().trim();
        double amount;
        try {
            // Text that is not a number counts as 0. Example: abc and -5 show the hint, while 12.5
            // passes.
            amount = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            ToastUtil.show(R.string.cash_out_amount_hint);
            return;
        }
        // The trimmed text is sent as typed, not the parsed number, so 012.50 goes out unchanged.
        new CashOutRequest(text, new BaseRequest.OnResponseCallback() {
            @Override
            public void onResponseSuccess(Object data) {
                // The input is cleared and the balance reloaded only on success; a failure keeps
                // the typed amount.
                amountInput.setText("");
                ToastUtil.show(R.string.cash_out_applied);
                loadBalance();
            }

            @Override
            public void onResponseFailed(int code, String msg) {
                ToastUtil.show(msg);
            }
        }).request(this);
    }
}
