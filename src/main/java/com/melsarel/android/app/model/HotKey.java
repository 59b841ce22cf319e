package com.melsarel.android.app.model;

public class HotKey extends BaseModel {
    public String keyword;
}
