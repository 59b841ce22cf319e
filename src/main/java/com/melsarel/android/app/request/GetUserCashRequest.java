/*
 * Fetches the user's CashInfo from getUserCash; the constructor adds no parameters and there is no
 * demo data.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.CashInfo;

public class GetUserCashRequest extends BaseRequest<CashInfo> {

    public GetUserCashRequest(OnResponseCallback<CashInfo> onResponseCallback) {
        super(onResponseCallback, CashInfo.class);
        url = "getUserCash";
        isDemo = false;
    }

    @Override
    CashInfo getDemoData() {
        return null;
    }
}
