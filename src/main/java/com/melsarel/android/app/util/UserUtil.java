/*
 * Tracks the signed-in user for the app in a static User, mirrored as JSON under "user_info", with
 * the token kept under "user_token" and in StaticUtil. GetCurrentUser loads that cache lazily, and
 * the profile getters read through it, returning null, 0 or an empty string when nobody is signed
 * in. WxLogin and RefreshUserData fetch a User from the server and store it through saveLoginUser
 * or saveUserInfo. userLogOut clears both stores along with the JPush alias and tags. Login opens
 * AuthActivity and reads its result under request code 1002, and TaobaoAuth chains login, Taobao
 * binding and a profile refresh.
 */
package com.melsarel.android.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.AuthActivity;
import com.melsarel.android.app.activity.BaseActivity;
import com.melsarel.android.app.exception.ParseDataException;
import com.melsarel.android.app.model.Invite;
import com.melsarel.android.app.model.User;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.GetInviteRequest;
import com.melsarel.android.app.request.GetUserByIdRequest;
import com.melsarel.android.app.request.WxLoginRequest;

import java.util.HashSet;
import java.util.Set;

/**
 * 关于一些用户信息处理的工具类
 */
public class UserUtil {

    /**
     * In-memory copy of the current user, where null means not yet loaded or signed out. Only
     * GetCurrentUser and saveUserInfo set it; userLogOut and a failed parse clear it.
     */
    private static User user;

    /**
     * 获取当前是否已经登录
     * @param context
     * @return
     */
    public static boolean IsLogin(Context context) {
        // Being signed in needs both a stored user and a non-empty token in StaticUtil. A cached
        // profile whose token has been cleared therefore counts as signed out.
        if (GetCurrentUser(context) == null) {
            return false;
        }
        return !StringUtil.IsNullOrEmpty(getToken());
    }

    /**
     * 是否绑定支付宝
     *
     * @param context
     * @return
     */
    public static boolean IsBindZfb(Context context) {
        // Counts as bound only when both the real name and the account are non-empty. If either is
        // missing, or there is no user at all, the result is false.
        logD("判断是否已绑定支付宝");
        final String userName = GetZfbRealName(context);
        if (StringUtil.IsNullOrEmpty(userName)) {
            logD("支付宝真实姓名为空");
            return false;
        }
        final String userAccount = GetZfbAccount(context);
        if (StringUtil.IsNullOrEmpty(userAccount)) {
            logD("支付宝账号为空");
            return false;
        }
        logD("支付宝已绑定");
        return true;
    }

    /**
     * 获取当前支付宝真实姓名
     *
     * @param context
     * @return
     */
    public static String GetZfbRealName(Context context) {
        final User user = GetCurrentUser(context);
        if (user == null) {
            return null;
        }
        return user.userRealName;
    }

    /**
     * 获取支付宝账号
     *
     * @param context
     * @return
     */
    public static String GetZfbAccount(Context context) {
        final User user = GetCurrentUser(context);
        if (user == null) {
            return null;
        }
        return user.alipayAccount;
    }

    /**
     * 用户是否已绑定过手机号
     *
     * @param context
     * @return
     */
    public static boolean IsTelBound(Context context) {
        return !StringUtil.IsNullOrEmpty(GetUserPhoneNumber(context));
    }

    /**
     * 获取当前用户的手机号
     *
     * @param context
     * @return
     */
    public static String GetUserPhoneNumber(Context context) {
        final User user = GetCurrentUser(context);
        if (user == null) {
            return null;
        }
        return user.phoneNumber;
    }

    /**
     * 用户是否绑定过淘宝账号
     *
     * @param context
     * @return
     */
    public static boolean IsBindTB(Context context) {
        // The Taobao binding is judged only by the relation id, which reaches the stored user
        // through the refresh that TaobaoAuth runs after binding.
        return !StringUtil.IsNullOrEmpty(getRelationId(context));
    }

    /**
     * 获取当前用户的关系id
     *
     * @param context
     * @return
     */
    public static String getRelationId(Context context) {
        final User user = GetCurrentUser(context);
        if (user == null) {
            return null;
        }
        return user.relationId;
    }

    public static void TaobaoAuth(BaseActivity activity, OnAuthListener listener) {
        // When nobody is signed in, Login runs first and, on success, this method calls itself
        // again so the signed-in branch runs. A failed login ends in onAuthFailed.
        if (!IsLogin(activity)) {
            Login(activity, new OnLoginListener() {
                @Override
                public void onLoginSuccess() {
                    TaobaoAuth(activity, listener);
                }

                @Override
                public void onLoginFailed() {
                    if (listener != null) {
                        listener.onAuthFailed("账号未登录");
                    }
                }
            });
            return;
        }
        ToastUtil.show("跳转到淘宝授权");
        logD("跳转淘宝授权");
        // After binding succeeds, the profile is fetched again, because the relation id only
        // arrives with the server's user data. The listener then receives whatever getRelationId
        // returns, which can still be null or empty.
        AliHelper.BindTaobao(activity, new AliHelper.OnBindTaobaoListener() {
            @Override
            public void onBindTaobaoSuccess() {
                ToastUtil.show("授权成功");
                logD("授权成功");

                logD("获取relationId");
                RefreshUserData(activity, new OnRefreshUserInfoListener() {
                    @Override
                    public void onRefreshUserInfoSuccess() {
                        final String relationId = getRelationId(activity);
                        if (listener != null) {
                            listener.onAuthSuccess(relationId);
                        }
                    }

                    @Override
                    public void onRefreshUserInfoFailed() {
                        if (listener != null) {
                            listener.onAuthFailed("获取用户关系id失败");
                        }
                    }
                });
            }

            @Override
            public void onBindTaobaoFailed() {
                if (listener != null) {
                    listener.onAuthFailed("授权失败");
                }
            }
        });
    }

    private static void logD(String message) {
        // All log lines from this class go to the application logger under the tag "user".
        MyApplication.application.logD("user", message);
    }

    /**
     * 获取用户id
     * @param context
     * @return
     */
    public static String GetUserId(Context context) {
        User user = GetCurrentUser(context);
        if (user == null) {
            return null;
        }
        return user.id;
    }

    /**
     * 获取当前登录的用户
     * @param context
     * @return
     */
    public static User GetCurrentUser(Context context) {
        // The in-memory copy wins, so the stored JSON is read and parsed at most once until user
        // is cleared again.
        if (user != null) {
            return user;
        }
        final String s = CacheUtil.loadString(context, "user_info", null);
        // A missing entry (default null) and the empty string that userLogOut writes both mean
        // nobody is signed in.
        if (StringUtil.IsNullOrEmpty(s)) {
            return null;
        }
        try {
            user = JsonUtil.parseJsonToObj(s, User.class);
            return user;
        } catch (ParseDataException e) {
            // Corrupt JSON is logged, the stored entry is overwritten, and the call reports no
            // user, so the next call does not parse it again.
            e.printStackTrace();
            logD("用户数据解析失败，用户未登录");
            CacheUtil.save(context, "user_info", null);
            user = null;
            return null;
        }
    }

    /**
     * 打开登录页登录
     * @param activity
     * @param listener
     */
    public static void Login(BaseActivity activity, OnLoginListener listener) {
        // If already signed in, the listener succeeds at once and no login page opens.
        if (IsLogin(activity)) {
            if (listener != null) {
                listener.onLoginSuccess();
            }
            return;
        }
        // The result listener is registered before the activity starts so that the result for
        // request code 1002 reaches it. Any other request code returns false and is left alone.
        // RESULT_OK counts as success, and every other result code, including a cancel, counts as
        // failure.
        activity.addOnActivityResultListener(new BaseActivity.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode != 1002) {
                    return false;
                }
                if (resultCode == Activity.RESULT_OK) {
                    if (listener != null) {
                        listener.onLoginSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onLoginFailed();
                    }
                }
                return true;
            }

            @Override
            public boolean isKeep() {
                return false;
            }
        });

        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra("auth_type", 1);
        activity.startActivityForResult(intent, 1002);
    }

    /**
     * 注销帐号
     * @param activity
     * @param listener 监听器，用于在注销后进行操作
     */
    public static void Logout(Activity activity, OnLogoutListener listener) {
        // Local session data is wiped before the WeChat config reset and the callback. In this
        // method onLogoutSuccess is always called and onLogoutFailed never is.
        userLogOut(activity);
        PlatformConfig.setWeixin("", "");
        if (listener != null) {
            listener.onLogoutSuccess();
        }
    }

    /**
     * 调用该方法进行微信登录 （该方法不会打开登录页）
     * @param context
     * @param code 用于登录的码
     */
    public static void WxLogin(final Context context, final String code, final OnLoginListener listener) {
        // Exchanges the code for a User on the server. On success it registers the JPush alias as
        // the user id and a single tag as the level; for example, id "42" at level 2 gives alias
        // "42" and tags {"2"}. It then stores the token and the user before notifying, so IsLogin
        // is already true inside onLoginSuccess.
        final WxLoginRequest request = new WxLoginRequest(code, new BaseRequest.OnResponseCallback<User>() {
            @Override
            public void onResponseSuccess(User data) {
                PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

//                以下为极光推送的设置
                logD("设置别名" + data.id);
                JPushInterface.setAlias(context, 0, String.valueOf(data.id));
                Set<String> set = new HashSet<>();
                set.add(String.valueOf(data.level));
                logD("设置分组" + data.level);
                JPushInterface.setTags(context, 0, set);

                saveLoginUser(context, data);
                if (listener != null) {
                    listener.onLoginSuccess();
                }
            }

            @Override
            public void onResponseFailed(int statusCode, String message) {
                // Any failed response wipes the local session, so a failed check started by
                // CheckLogin also signs the user out. The status and message are toasted only in
                // debug builds.
                userLogOut(context);
                if (listener != null) {
                    listener.onLoginFailed();
                }
                if (MyApplication.IsDebug()) {
                    ToastUtil.show(message + "(" + statusCode + ")");
                }
            }
        });
        request.request(context);
    }

    private static void saveLoginUser(Context context, User loginUser) {
        // A null user is ignored, which leaves any earlier token and profile in place.
        if (loginUser == null) {
            return;
        }
        logD("保存用户token");
        // The token goes into StaticUtil as well as the cache, because getToken and IsLogin read
        // StaticUtil rather than the cache.
        StaticUtil.setToken(loginUser.token);
        CacheUtil.save(context, "user_token", loginUser.token);
        saveUserInfo(context, loginUser);
    }

    /**
     * 调用该方法进行用户数据刷新
     * @param activity
     * @param listener 用于数据刷新后处理的监听
     */
    public static void RefreshUserData(final Activity activity, final OnRefreshUserInfoListener listener) {
        // The request uses the cached user's id, which is null when nobody is stored. On success,
        // both the in-memory and cached user are replaced; on failure, both stay as they were.
        final GetUserByIdRequest request = new GetUserByIdRequest(GetUserId(activity), new BaseRequest.OnResponseCallback<User>() {
            @Override
            public void onResponseSuccess(User data) {
                saveUserInfo(activity, data);
                if (listener != null) {
                    listener.onRefreshUserInfoSuccess();
                }
            }

            @Override
            public void onResponseFailed(int statusCode, String message) {
                if (listener != null) {
                    listener.onRefreshUserInfoFailed();
                }
            }
        });
        request.request(activity);
    }

    public static void CheckLogin(final Context context, final OnLoginListener listener) {
        // Fails at once when there is no stored user or no stored token. The stored token is
        // pushed into StaticUtil first, even when empty, so getToken matches the cache. Otherwise
        // the outcome comes from WxLogin called with a null code, and a failed response there logs
        // the user out.
        User user = GetCurrentUser(context);
        if (user == null) {
            if (listener != null) {
                listener.onLoginFailed();
            }
            return;
        }
        final String token = CacheUtil.loadString(context, "user_token", "");
        StaticUtil.setToken(token);
        if (StringUtil.IsNullOrEmpty(token)) {
            if (listener != null) {
                listener.onLoginFailed();
            }
            return;
        }
        WxLogin(context, null, listener);
    }

    private static void saveUserInfo(Context context, User user) {
        if (user == null) {
            return;
        }
        // The in-memory copy and the serialized cache entry are updated together so that
        // GetCurrentUser returns the same data before and after a restart.
        UserUtil.user = user;
        final String appLoginUserJson = JsonUtil.toJsonString(user);
        CacheUtil.save(context, "user_info", appLoginUserJson);
    }

    private static void userLogOut(Context context) {
        // Keys are overwritten with empty strings rather than removed. GetCurrentUser and
        // CheckLogin treat an empty value as absent, and the JPush alias and tags set in WxLogin
        // are removed as well.
        CacheUtil.save(context, "user_info", "");
        CacheUtil.save(context, "user_token", "");
        UserUtil.user = null;
        StaticUtil.setToken("");
        JPushInterface.deleteAlias(context, 0);
        JPushInterface.cleanTags(context, 0);
    }

    /**
     * onAuthFailed receives a short message naming the step that failed: login, binding or the
     * relation id refresh.
     */
    public interface OnAuthListener {
        void onAuthSuccess(String relationId);

        void onAuthFailed(String message);
    }

    public interface OnLoginListener {
        void onLoginSuccess();

        void onLoginFailed();
    }

    public interface OnRefreshUserInfoListener {
        void onRefreshUserInfoSuccess();

        void onRefreshUserInfoFailed();
    }

    public interface OnLogoutListener {
        void onLogoutSuccess();

        void onLogoutFailed();
    }

    public static String getToken() {
        // Reads the in-memory token held by StaticUtil, not the "user_token" cache entry.
        // saveLoginUser, CheckLogin and userLogOut keep the two in step.
        return StaticUtil.getToken();
    }

    /**
     * 获取用户所属公司id
     *
     * @param context
     * @return
     */
    public static String getCompanyId(Context context) {
        final User user = GetCurrentUser(context);
        if (user == null) {
            return null;
        }
        return user.companyId;
    }

    /**
     * 获取用户的余额
     *
     * @param context
     * @return
     */
    public static double GetBalance(Context context) {
        // Returns 0 when nobody is signed in, which callers cannot tell apart from a real zero
        // balance. The same holds for the other amount getters below.
        final User user = GetCurrentUser(context);
        if (user == null) {
            return 0;
        }
        return user.balance;
    }

    /**
     * 获取该用户的 总提现金额
     *
     * @param context
     * @return
     */
    public static double GetTotalWithdrawalAmount(Context context) {
        final User user = GetCurrentUser(context);
        if (user == null) {
            return 0;
        }
        return user.totalWithdrawalAmount;
    }

    /**
     * 获取该用户的预估余额
     * @param context
     * @return
     */
    public static double GetPreBalance(Context context) {
        final User user = GetCurrentUser(context);
        if (user == null) {
            return 0;
        }
        return user.preBalance;
    }

    /**
     * 获取该用户的 推广充值 金额
     *
     * @param context
     * @return
     */
    public static double GetPromoteAmount(Context context) {
        final User user = GetCurrentUser(context);
        if (user == null) {
            return 0;
        }
        return user.promoteAmount;
    }

    /**
     * 获取该用户的 头像
     *
     * @param context
     * @return
     */
    public static String getImg(Context context) {
        final User user = GetCurrentUser(context);
        if (user == null) {
            return null;
        }
        return user.userImgUrl;
    }

    /**
     * 获取该用户的 姓名
     *
     * @param context
     * @return
     */
    public static String getName(Context context) {
        final User user = GetCurrentUser(context);
        if (user == null) {
            return null;
        }
        // Prefers userName and falls back to wechatNickname when that is null or empty. For
        // example, userName "" with nickname "nick" gives "nick", and both can be null.
        if (!StringUtil.IsNullOrEmpty(user.userName)) {
            return user.userName;
        }
        return user.wechatNickname;
    }

    /**
     * 邀请好友，
     * @param activity
     */
    public static void Invite(final Activity activity) {
        // Fetches the invite link, title and text from the server, then opens a share panel with
        // the app logo as thumbnail and three WeChat targets. A failed request does nothing and
        // shows nothing.
        final GetInviteRequest request = new GetInviteRequest(new BaseRequest.OnResponseCallback<Invite>() {
            @Override
            public void onResponseSuccess(final Invite invite) {

                final UMWeb web = new UMWeb(invite.url);
                web.setTitle(invite.title);
                web.setThumb(new UMImage(activity, R.mipmap.logo));
                web.setDescription(invite.content);

                new ShareAction(activity).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                        .open();
            }

            @Override
            public void onResponseFailed(int statusCode, String message) {

            }
        });
        request.request(activity);
    }

    /**
     * 获取用户等级
     * @param context
     * @return
     */
    public static int getLevel(Context context) {
        final User user = GetCurrentUser(context);
        if (user == null) {
            // Level 0 stands for no user. It is the same value used as the JPush tag when the
            // level is 0.
            return 0;
        }
        return user.level;
    }

    /**
     * 获取用户等级名称
     *
     * @param context
     * @return
     */
    public static String getUserLevelName(Context context) {
        final User user = GetCurrentUser(context);
        if (user == null) {
            return "";
        }
        // A signed-in user can still yield null here when the stored profile has no levelName.
        // Only the no-user case is mapped to an empty string.
        return user.levelName;
    }

    /**
     * 获取用户的邀请码
     *
     * @param context
     * @return
     */
    public static String getInviteCode(Context context) {
        final User user = GetCurrentUser(context);
        if (user == null) {
            return "";
        }
        // As with the level name, only a missing user becomes an empty string; the stored
        // meInviteCode is returned as is.
        return user.meInviteCode;
    }
}
