package com.melsarel.android.app.model;

/**
 * One cash-out application; applicantTime in milliseconds.
 */
public class CashOutInfo extends BaseModel {
    public double amount;
    public long applicantTime;
    public String remark;
}
