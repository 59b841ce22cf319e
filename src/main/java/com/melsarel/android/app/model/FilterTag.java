package com.melsarel.android.app.model;

/**
 * A filter option of a platform; value is the id sent as filter_id.
 */
public class FilterTag extends BaseModel {
    public String name;
    public String value;
}
