/*
 * Sends an item's id, platform, type, item URL and coupon link to itemConvert and maps the reply
 * to an ItemConvert.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.ItemConvert;

public class ItemConvertRequest extends BaseRequest<ItemConvert> {


    public ItemConvertRequest(String itemId, int plat, int type, String itemUrl,String couponLink, OnResponseCallback<ItemConvert> onResponseCallback) {
        super(onResponseCallback, ItemConvert.class);
        url = "itemConvert";
        isDemo = false;
        addParam("itemId", itemId);
        addParam("plat", String.valueOf(plat));
        addParam("type", String.valueOf(type));
        addParam("itemUrl", itemUrl);
        // The coupon link is logged before it is added, so a null link shows up as couponLinknull
        // in the debug log.
        logD("couponLink"+couponLink);
        addParam("couponLink", couponLink);
    }

    @Override
    ItemConvert getDemoData() {
        return null;
    }
}
