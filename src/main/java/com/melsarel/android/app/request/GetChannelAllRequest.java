package com.melsarel.android.app.request;

import com.melsarel.android.app.model.AllChannel;

public class GetChannelAllRequest extends BaseRequest<AllChannel> {
    /**
     * Takes no parameters; fetches the whole home page data.
     */
    public GetChannelAllRequest(OnResponseCallback<AllChannel> onResponseCallback) {
        super(onResponseCallback, AllChannel.class);
        url = "getChannelAll";
        isDemo = false;
    }

    @Override
    AllChannel getDemoData() {
        return null;
    }
}
