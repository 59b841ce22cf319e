/*
 * Logs in through the login endpoint with a code and maps the reply to a User.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.User;
import com.melsarel.android.app.util.StaticUtil;

public class WxLoginRequest extends BaseRequest<User> {
    public WxLoginRequest(String code, OnResponseCallback<User> onResponseCallback) {
        super(onResponseCallback, User.class);
        this.url = "login";
        this.isDemo = false;
        addParam("code", code);
        // type, companyId and appName are fixed values here; only the code and the registration id
        // from StaticUtil change from call to call.
        addParam("type", "1");
        addParam("companyId", "1");
        addParam("appName", "jxt");
        addParam("registrationId", StaticUtil.getRegistrationID());
    }

    @Override
    User getDemoData() {
        // The demo payload is User.GetInstance().
        return User.GetInstance();
    }
}
