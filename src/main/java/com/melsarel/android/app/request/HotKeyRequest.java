/*
 * Loads the hot search keys for one platform from hotKey as a HotKey array.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.HotKey;

public class HotKeyRequest extends BaseRequest<HotKey[]> {
    public HotKeyRequest(int plat, OnResponseCallback<HotKey[]> onResponseCallback) {
        super(onResponseCallback, HotKey[].class);
        url = "hotKey";
        isDemo = false;
        addParam("plat", String.valueOf(plat));
    }

    @Override
    HotKey[] getDemoData() {
        // The demo data is an empty array rather than null.
        return new HotKey[0];
    }
}
