package com.melsarel.android.app.model;

/**
 * One page of a channel's products; min_id is the next page to ask for, 0 after the last page.
 */
public class ProductPointPage extends BaseModel {
    public Product[] records;
    public int min_id;

    public boolean hasMore() {
        return min_id > 0;
    }
}
