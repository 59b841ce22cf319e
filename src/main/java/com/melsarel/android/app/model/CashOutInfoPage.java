package com.melsarel.android.app.model;

/**
 * One page of cash-out applications; current is 1-based, pages the number of pages.
 */
public class CashOutInfoPage extends BaseModel {
    public CashOutInfo[] records;
    public int current;
    public int pages;

    public boolean hasMore() {
        return current < pages;
    }

    public static CashOutInfoPage GetInstance() {
        return new CashOutInfoPage();
    }
}
