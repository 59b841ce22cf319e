package com.melsarel.android.app.model;

/**
 * The converted (promotion) link of an item.
 */
public class ItemConvert extends BaseModel {
    public String url;
}
