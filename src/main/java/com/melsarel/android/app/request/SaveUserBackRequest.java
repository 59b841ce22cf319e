/*
 * Sends a content string to saveUserBack. It uses the raw BaseRequest with a null result class, so
 * no model is bound to the reply.
 */
package com.melsarel.android.app.request;

public class SaveUserBackRequest extends BaseRequest{
    public SaveUserBackRequest(String content, OnResponseCallback onResponseCallback) {
        super(onResponseCallback, null);
        addParam("content",content);
        url = "saveUserBack";
        isDemo = false;
    }

    @Override
    Object getDemoData() {
        return null;
    }
}
