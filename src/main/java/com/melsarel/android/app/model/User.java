package com.melsarel.android.app.model;

/**
 * The logged-in user with the token of the session, the bound accounts (Alipay, phone, Taobao
 * relationId) and the amounts of the mine tab.
 */
public class User extends BaseModel {
    public String id;
    public String token;
    public String companyId;
    public String userName;
    public String wechatNickname;
    public String userImgUrl;
    public int level;
    public String levelName;
    public String meInviteCode;
    public String userRealName;
    public String alipayAccount;
    public String phoneNumber;
    public String relationId;
    public double balance;
    public double preBalance;
    public double totalWithdrawalAmount;
    public double promoteAmount;

    public static User GetInstance() {
        return new User();
    }
}
