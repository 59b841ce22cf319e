package com.melsarel.android.app.request;

public class CashOutRequest extends BaseRequest {
    /**
     * Raw BaseRequest with a null response class: applies to cash out the amount to the bound
     * Alipay account.
     */
    public CashOutRequest(String amount, OnResponseCallback onResponseCallback) {
        super(onResponseCallback, null);
        url = "applyCashOut";
        isDemo = false;
        addParam("amount", amount);
    }

    @Override
    Object getDemoData() {
        return null;
    }
}
