package com.melsarel.android.app.model;

/**
 * One page of orders; current is 1-based, pages the number of pages.
 */
public class OrderPage extends BaseModel {
    public Order[] records;
    public int current;
    public int pages;

    public boolean hasMore() {
        return current < pages;
    }

    public static OrderPage GetEmptyInstance() {
        OrderPage page = new OrderPage();
        page.records = new Order[0];
        return page;
    }
}
