/*
 * Requests a ProductPointPage of goods for a channel from getGoodByTag. It sends the channel's
 * plat, type, key and name, plus page, pageSize and sort.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.Channel;
import com.melsarel.android.app.model.ProductPointPage;

public class GetGoodsByTagRequest extends BaseRequest<ProductPointPage> {
    public GetGoodsByTagRequest(Channel channel, int sort, int page, int pageSize, OnResponseCallback<ProductPointPage> onResponseCallback) {
        super(onResponseCallback, ProductPointPage.class);
        url = "getGoodByTag";
        isDemo = false;
        // A null channel is allowed: the four channel keys are then left out, and only page,
        // pageSize and sort reach the server.
        if (channel != null) {
            addParam("plat", String.valueOf(channel.plat));
            addParam("type", channel.type);
            addParam("key", channel.key);
            addParam("channelName", channel.channelName);
        }
        addParam("page", String.valueOf(page));
        addParam("pageSize", String.valueOf(pageSize));
        addParam("sort", String.valueOf(sort));
    }

    @Override
    ProductPointPage getDemoData() {
        // No demo page is provided.
        return null;
    }
}
