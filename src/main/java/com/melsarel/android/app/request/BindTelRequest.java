package com.melsarel.android.app.request;

public class BindTelRequest extends BaseRequest {
    /**
     * Raw BaseRequest with a null response class: binds the mobile with the code sent to it.
     */
    public BindTelRequest(String mobile, String code, OnResponseCallback onResponseCallback) {
        super(onResponseCallback, null);
        url = "bindMobile";
        isDemo = false;
        addParam("mobile", mobile);
        addParam("code", code);
    }

    @Override
    Object getDemoData() {
        return null;
    }
}
