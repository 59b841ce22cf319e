/*
 * Loads a User by id from getUserById, sending the id under the userId key; no demo user is given.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.User;

public class GetUserByIdRequest extends BaseRequest<User> {
    public GetUserByIdRequest(String userId, OnResponseCallback<User> onResponseCallback) {
        super(onResponseCallback, User.class);
        this.url = "getUserById";
        isDemo = false;
        addParam("userId", userId);
    }

    @Override
    User getDemoData() {
        return null;
    }
}
