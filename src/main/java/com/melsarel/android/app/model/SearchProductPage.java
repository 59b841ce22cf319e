package com.melsarel.android.app.model;

/**
 * One page of search results; min_id is the cursor of the next page, 0 after the last page.
 */
public class SearchProductPage extends BaseModel {
    public Product[] records;
    public int min_id;

    public boolean hasMore() {
        return min_id > 0;
    }
}
