/*
 * Looks up a subject by key through getSubject and maps the reply to an AllChannel.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.AllChannel;

public class GetSubjectRequest extends BaseRequest<AllChannel> {

    public GetSubjectRequest(String key, OnResponseCallback<AllChannel> onResponseCallback) {
        super(onResponseCallback, AllChannel.class);
        url = "getSubject";
        isDemo = false;
        addParam("key", key);
    }

    @Override
    AllChannel getDemoData() {
        // No demo data is given: this returns null.
        return null;
    }
}
