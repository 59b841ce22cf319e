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
        Message message = new Message();
        message.title = "欢迎使用";
        message.content = "分享好物，领券省钱";
        message.createTime = System.currentTimeMillis();
        MessagePage page = new MessagePage();
        page.records = new Message[]{message};
        page.current = 1;
        page.pages = 1;
        return page;
    }
}
