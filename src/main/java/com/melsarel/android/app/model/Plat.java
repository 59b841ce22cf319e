package com.melsarel.android.app.model;

/**
 * An e-commerce platform: 1 Taobao/Tmall, 2 JD.
 */
public class Plat extends BaseModel {
    public int plat;
    public String name;
}
