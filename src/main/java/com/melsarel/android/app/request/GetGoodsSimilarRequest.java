/*
 * Asks getGoodsSimilar for products like the given item, identified by itemId and plat, and maps
 * the reply to a Product array.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.Product;

public class GetGoodsSimilarRequest extends BaseRequest<Product[]> {
    public GetGoodsSimilarRequest(String itemId, int plat, OnResponseCallback<Product[]> onResponseCallback) {
        super(onResponseCallback, Product[].class);
        url = "getGoodsSimilar";
        isDemo = false;
        addParam("itemId", itemId);
        addParam("plat", String.valueOf(plat));
    }

    @Override
    Product[] getDemoData() {
        // Returns null, so there is no demo list.
        return null;
    }
}
