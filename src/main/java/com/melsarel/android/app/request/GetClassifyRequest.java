/*
 * Builds the call to the getClassify endpoint, which replies with an array of Classify records. It
 * always sends type as 1, and its demo data comes from Classify.GetArrayInstance().
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.Classify;

public class GetClassifyRequest extends BaseRequest<Classify[]> {
    public GetClassifyRequest(OnResponseCallback<Classify[]> onResponseCallback) {
        super(onResponseCallback, Classify[].class);
        url = "getClassify";
        isDemo = false;
        addParam("type", String.valueOf(1));
    }

    @Override
    Classify[] getDemoData() {
        return Classify.GetArrayInstance();
    }
}
