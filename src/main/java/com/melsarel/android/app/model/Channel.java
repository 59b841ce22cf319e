package com.melsarel.android.app.model;

import android.content.Intent;

import com.melsarel.android.app.activity.BaseActivity;
import com.melsarel.android.app.activity.SubjectProductListActivity;

/**
 * A home entry (banner, picture, tile or tag): its products are asked for by plat, type, key and
 * channelName; key also names the subject it opens.
 */
public class Channel extends BaseModel {
    public int plat;
    public String type;
    public String key;
    public String channelName;
    public String channelPic;

    /**
     * Opens the subject page of this channel.
     */
    public void openChannel(BaseActivity activity) {
        Intent intent = new Intent(activity, SubjectProductListActivity.class);
        intent.putExtra(SubjectProductListActivity.PARAM_SUBJECT, this);
        activity.startActivity(intent);
    }
}
