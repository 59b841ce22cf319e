package com.melsarel.android.app.model;

/**
 * The user's cash-out account: the balance that can be cashed out.
 */
public class CashInfo extends BaseModel {
    public double balance;
}
