/*
 * Sends a mobile number and a numeric type to getMobileCode.
 */
package com.melsarel.android.app.request;

public class GetMobileCodeRequest extends BaseRequest {
    public GetMobileCodeRequest(String mobile, int type, OnResponseCallback onResponseCallback) {
        // Uses the raw BaseRequest with null as the response class, so no model type is bound to
        // the reply.
        super(onResponseCallback, null);
        this.url = "getMobileCode";
        addParam("mobile", mobile);
        addParam("type", String.valueOf(type));
        this.isDemo = false;
    }

    @Override
    Object getDemoData() {
        return null;
    }
}
