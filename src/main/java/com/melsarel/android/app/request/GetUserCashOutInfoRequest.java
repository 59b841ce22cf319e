/*
 * Pages through a user's cash-out records from getUserCashOutInfo and maps the reply to a
 * CashOutInfoPage.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.CashOutInfoPage;

public class GetUserCashOutInfoRequest extends BaseRequest<CashOutInfoPage> {
    /**
     * The three filter strings applicantStatus, processingResults and applicantTime go out
     * unchanged under their own names, alongside page and pageSize.
     */
    public GetUserCashOutInfoRequest(int page, int pageSize,
                                     String applicantStatus,
                                     String processingResults,
                                     String applicantTime,
                                     OnResponseCallback<CashOutInfoPage> onResponseCallback) {
        super(onResponseCallback, CashOutInfoPage.class);
        url = "getUserCashOutInfo";
        addParam("page", String.valueOf(page));
        addParam("pageSize", String.valueOf(pageSize));
        addParam("applicantStatus", applicantStatus);
        addParam("processingResults", processingResults);
        addParam("applicantTime", applicantTime);
        isDemo = false;
    }

    @Override
    CashOutInfoPage getDemoData() {
        // The demo payload is the canned CashOutInfoPage.GetInstance().
        return CashOutInfoPage.GetInstance();
    }
}
