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
        CashOutInfo info = new CashOutInfo();
        info.amount = 10;
        info.applicantTime = System.currentTimeMillis();
        info.remark = "审核中";
        CashOutInfoPage page = new CashOutInfoPage();
        page.records = new CashOutInfo[]{info};
        page.current = 1;
        page.pages = 1;
        return page;
    }
}
