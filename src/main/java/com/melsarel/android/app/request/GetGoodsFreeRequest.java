/*
 * Pages through the getGoodsFree endpoint, sending page and pageSize, and maps the reply to a
 * FreeGoodsPage.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.FreeGoodsPage;

public class GetGoodsFreeRequest extends BaseRequest<FreeGoodsPage> {

    /**
     * The constructor is package-private, so only code in this package can build it. The caller
     * must pass the result class itself, because it is not fixed here.
     */
    GetGoodsFreeRequest(int page, int pageSize, OnResponseCallback<FreeGoodsPage> onResponseCallback, Class<FreeGoodsPage> freeGoodsPageClass) {
        super(onResponseCallback, freeGoodsPageClass);
        url = "getGoodsFree";
        addParam("page", String.valueOf(page));
        addParam("pageSize", String.valueOf(pageSize));
        isDemo = false;
    }

    @Override
    FreeGoodsPage getDemoData() {
        return null;
    }
}
