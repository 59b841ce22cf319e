package com.melsarel.android.app.request;

import com.melsarel.android.app.model.ChildPage;

public class GetChildRequest extends BaseRequest<ChildPage> {
    /**
     * One page of the user's group members in the given sort.
     */
    public GetChildRequest(int page, int pageSize, int sort, OnResponseCallback<ChildPage> onResponseCallback) {
        super(onResponseCallback, ChildPage.class);
        url = "getChild";
        isDemo = false;
        addParam("page", String.valueOf(page));
        addParam("pageSize", String.valueOf(pageSize));
        addParam("sort", String.valueOf(sort));
    }

    @Override
    ChildPage getDemoData() {
        return null;
    }
}
