package com.melsarel.android.app.model;

/**
 * One page of messages; current is 1-based, pages the number of pages.
 */
public class MessagePage extends BaseModel {
    public Message[] records;
    public int current;
    public int pages;

    public boolean hasMore() {
        return current < pages;
    }

    public static MessagePage GetInstance() {
        return new MessagePage();
    }
}
