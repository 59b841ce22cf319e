package com.melsarel.android.app.request;

public class BindZfbRequest extends BaseRequest {
    /**
     * Raw BaseRequest with a null response class: saves the Alipay real name and account.
     */
    public BindZfbRequest(String userRealName, String alipayAccount, OnResponseCallback onResponseCallback) {
        super(onResponseCallback, null);
        url = "bindAlipay";
        isDemo = false;
        addParam("userRealName", userRealName);
        addParam("alipayAccount", alipayAccount);
    }

    @Override
    Object getDemoData() {
        return null;
    }
}
