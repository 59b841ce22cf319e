/*
 * Loads the Invite model from getInvite; the constructor adds no parameters of its own.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.model.Invite;

public class GetInviteRequest extends BaseRequest<Invite> {
    public GetInviteRequest(OnResponseCallback<Invite> onResponseCallback) {
        super(onResponseCallback, Invite.class);
        this.url = "getInvite";
        isDemo = false;
    }

    @Override
    Invite getDemoData() {
        return null;
    }
}
