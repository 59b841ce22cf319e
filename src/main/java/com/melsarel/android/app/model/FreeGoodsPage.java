package com.melsarel.android.app.model;

/**
 * Answer of getGoodsFree; no screen reads it.
 */
public class FreeGoodsPage extends BaseModel {
}
