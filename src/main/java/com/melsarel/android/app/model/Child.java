package com.melsarel.android.app.model;

import com.melsarel.android.app.util.StringUtil;

/**
 * A member invited by the user; userCreateTime in milliseconds.
 */
public class Child extends BaseModel {
    public String userName;
    public String wechatNickname;
    public String userImgUrl;
    public double totalWithdrawalAmount;
    public long userCreateTime;

    /**
     * The user name, or the WeChat nickname when there is none.
     */
    public String getName() {
        return StringUtil.IsNullOrEmpty(userName) ? wechatNickname : userName;
    }
}
