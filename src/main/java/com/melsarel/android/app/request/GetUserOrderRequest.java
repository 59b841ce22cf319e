/*
 * Pages through the user's orders from getUserOrder into an OrderPage, filtered by order status
 * and order grade.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.OrderPage;

public class GetUserOrderRequest extends BaseRequest<OrderPage> {

    public GetUserOrderRequest(int pageIndex, int pageSize, int orderStatus, int orderGrade, OnResponseCallback<OrderPage> onResponseCallback) {
        super(onResponseCallback, OrderPage.class);
        url = "getUserOrder";
        isDemo = false;
        // pageIndex is sent under the key page, not pageIndex.
        addParam("page",String.valueOf(pageIndex));
        addParam("pageSize",String.valueOf(pageSize));
        addParam("orderStatus",String.valueOf(orderStatus));
        addParam("orderGrade",String.valueOf(orderGrade));
    }

    @Override
    OrderPage getDemoData() {
        // The demo data is an empty OrderPage instance, not null.
        return OrderPage.GetEmptyInstance();
    }
}
