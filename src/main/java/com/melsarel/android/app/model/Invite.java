package com.melsarel.android.app.model;

/**
 * The invitation page to share: link, title and text.
 */
public class Invite extends BaseModel {
    public String url;
    public String title;
    public String content;
}
