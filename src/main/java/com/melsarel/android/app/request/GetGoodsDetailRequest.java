/*
 * Fetches one product's BiggerProduct detail from getGoodDetail, identified by item id and
 * platform number under the itemId and plat keys.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.BiggerProduct;

public class GetGoodsDetailRequest extends BaseRequest<BiggerProduct> {
    public GetGoodsDetailRequest(String itemId, int plat, OnResponseCallback<BiggerProduct> onResponseCallback) {
        super(onResponseCallback, BiggerProduct.class);
        url = "getGoodDetail";
        isDemo = false;
        addParam("itemId", itemId);
        addParam("plat", String.valueOf(plat));
    }

    @Override
    BiggerProduct getDemoData() {
        // The demo payload is the model's canned BiggerProduct.GetInstance().
        return BiggerProduct.GetInstance();
    }
}
