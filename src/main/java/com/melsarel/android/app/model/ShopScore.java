package com.melsarel.android.app.model;

public class ShopScore extends BaseModel {
    public double descScore;
    public double servScore;
    public double postScore;
}
