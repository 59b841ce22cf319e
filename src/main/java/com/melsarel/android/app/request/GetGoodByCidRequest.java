package com.melsarel.android.app.request;

import com.melsarel.android.app.model.SearchProductPage;

public class GetGoodByCidRequest extends BaseRequest<SearchProductPage> {

    /**
     * Searches goods under a parent category. The Java names filterId and priceRange go out as the
     * snake_case keys filter_id and price_range, which the server reads.
     */
    public GetGoodByCidRequest(int parentCid, String key, int plat, int min_id, int pageSize, int sort, String filterId, String priceRange, OnResponseCallback<SearchProductPage> onResponseCallback) {
        super(onResponseCallback, SearchProductPage.class);
        url = "getGoodCidSearch";
        isDemo = false;
        addParam("parentCid", String.valueOf(parentCid));
        addParam("key", key);
        // min_id is sent with pageSize instead of a page number.
        addParam("min_id", String.valueOf(min_id));
        addParam("pageSize", String.valueOf(pageSize));
        addParam("sort", String.valueOf(sort));
        addParam("plat", String.valueOf(plat));
        addParam("filter_id", filterId);
        addParam("price_range", priceRange);
    }

    @Override
    SearchProductPage getDemoData() {
        return null;
    }
}
