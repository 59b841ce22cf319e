/*
 * Loads one page of pushed messages of a given type from getMessagePushList as a MessagePage. It
 * uses the type, page and pageSize keys.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.MessagePage;

public class GetMessagePushListRequest extends BaseRequest<MessagePage> {
    public GetMessagePushListRequest(int type, int page, int pageSize, OnResponseCallback<MessagePage> onResponseCallback) {
        super(onResponseCallback, MessagePage.class);
        this.url = "getMessagePushList";
        isDemo = false;
        addParam("type", String.valueOf(type));
        addParam("page", String.valueOf(page));
        addParam("pageSize", String.valueOf(pageSize));
    }

    @Override
    MessagePage getDemoData() {
        // The demo payload is MessagePage.GetInstance().
        return MessagePage.GetInstance();
    }
}
