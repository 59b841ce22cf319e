package com.melsarel.android.app.request;

import com.melsarel.android.app.model.AppVersion;
import com.melsarel.android.app.util.StaticUtil;

public class CheckVersionRequest extends BaseRequest<AppVersion> {
    /**
     * Sends the installed version name; the server answers with its newest version.
     */
    public CheckVersionRequest(OnResponseCallback<AppVersion> onResponseCallback) {
        super(onResponseCallback, AppVersion.class);
        url = "checkVersion";
        isDemo = false;
        addParam("version", StaticUtil.getVersionName());
    }

    @Override
    AppVersion getDemoData() {
        return null;
    }
}
