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
        User user = new User();
        user.id = "1";
        user.token = "demo-token";
        user.companyId = "1";
        user.userName = "演示用户";
        user.levelName = "普通会员";
        user.meInviteCode = "DEMO01";
        return user;
    }
}
