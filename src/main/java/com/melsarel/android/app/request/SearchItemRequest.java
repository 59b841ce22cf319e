/*
 * Builds superSearch queries that return a SearchProductPage. Each query sends key, platform, sort
 * and the snake_case filter_id and price_range filters.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.SearchProductPage;

public class SearchItemRequest extends BaseRequest<SearchProductPage> {
    /**
     * This form sends no min_id at all.
     */
    public SearchItemRequest(String key, int plat, int sort, String filterId, String priceRange, OnResponseCallback<SearchProductPage> onResponseCallback) {
        super(onResponseCallback, SearchProductPage.class);
        url = "superSearch";
        isDemo = false;
        addParam("key", key);
        addParam("plat", String.valueOf(plat));
        addParam("sort", String.valueOf(sort));
        addParam("filter_id", filterId);
        addParam("price_range", priceRange);
    }

    /**
     * Same as the other constructor, but it also sends minId under the snake_case key min_id.
     */
    public SearchItemRequest(String key, int plat, int sort, int minId, String filterId, String priceRange, OnResponseCallback<SearchProductPage> onResponseCallback) {
        super(onResponseCallback, SearchProductPage.class);
        url = "superSearch";
        addParam("key", key);
        isDemo = false;
        addParam("min_id",String.valueOf(minId));
        addParam("plat", String.valueOf(plat));
        addParam("sort", String.valueOf(sort));
        addParam("filter_id", filterId);
        addParam("price_range", priceRange);
    }


    @Override
    SearchProductPage getDemoData() {
        // No demo page is provided.
        return null;
    }
}
