package com.melsarel.android.app.model;

/**
 * An order; orderStatus 1 paid, 2 arrived (settled), 3 invalid. Times are display strings.
 */
public class Order extends BaseModel {
    public String tradeId;
    public String itemId;
    public String itemTitle;
    public String itemPic;
    public int plat;
    public int orderStatus;
    public double alipayTotalPrice;
    public double preSubsidyFee;
    public double subsidyFee;
    public String tbPaidTime;
    public String tkEarningTime;

    public String getStatusName() {
        switch (orderStatus) {
            case 1:
                return "已付款";
            case 2:
                return "已到账";
            case 3:
                return "已失效";
            default:
                return "未知";
        }
    }
}
