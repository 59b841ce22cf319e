package com.melsarel.android.app.model;

/**
 * A pushed message; createTime in milliseconds.
 */
public class Message extends BaseModel {
    public String title;
    public String content;
    public long createTime;
}
