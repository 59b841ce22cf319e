/*
 * Drives the WeChat login flow end to end against the stub API server. The loading screen starts
 * the login page for a result, and the login button launches the WeChat app asking for the
 * user-info scope. Each WeChat answer is then replayed through WXEntryActivity into the same login
 * page. Failed answers leave the page open with a toast. A good code stores the user id and token,
 * sets the push alias and tags, and returns RESULT_OK, which sends the loading screen on to the
 * main screen.
 */
package com.melsarel.android.app;

import android.app.Activity;
import android.content.Intent;

import com.melsarel.android.app.activity.AuthActivity;
import com.melsarel.android.app.activity.LoadingActivity;
import com.melsarel.android.app.activity.MainActivity;
import com.melsarel.android.app.util.CacheUtil;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.android.app.util.UserUtil;
import com.melsarel.android.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs the stub API server started before any activity sends a request.
        TestSupport.server();
    }

    @Test
    public void wechatReplyLogsInAndReturnsOkToTheStart() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The permission callback is called directly with empty arrays, and the loading screen
        // then starts the login page for a result.
        loading.onRequestPermissionsResult(123, new String[0], new int[0]);
        // The returned intent opens the login page below, and its request code is used again at
        // the end to hand the login result back.
        ShadowActivity.IntentForResult login = TestSupport.startedFor(loading, AuthActivity.class);
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, login.intent).setup();
        auth.get().findViewById(R.id.AuthActivityWxLoginBtn).performClick();
        // Runs queued looper work so the WeChat launch intent has been started before it is read.
        TestSupport.idle();
        Intent wx = shadowOf(auth.get()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", wx.getStringExtra("_wxapi_sendauth_req_scope"));

        // Three answers go to the one login page in order. A cancelled answer shows the WeChat
        // failure hint. Code "wx-code-x" shows the login failure hint. Code "wx-code-2" logs in
        // and closes the page.
        reply(auth, SendAuth.Resp.ErrCode.ERR_USER_CANCEL, null, R.string.auth_wx_failed);
        reply(auth, SendAuth.Resp.ErrCode.ERR_OK, "wx-code-x", R.string.auth_login_failed);
        reply(auth, SendAuth.Resp.ErrCode.ERR_OK, "wx-code-2", 0);
        assertEquals(Activity.RESULT_OK, shadowOf(auth.get()).getResultCode());
        // The user id "2" and push alias "2" both come from the server's reply to code
        // "wx-code-2", and the token cached under "user_token" must match the one held in
        // StaticUtil.
        assertEquals("2", UserUtil.GetUserId(loading));
        assertEquals(StaticUtil.getToken(), CacheUtil.loadString(loading, "user_token", null));
        assertEquals("2", JPushInterface.alias);
        assertEquals(Collections.singleton("1"), JPushInterface.tags);

        // Passing the login page's own result code to the loading screen must make it start
        // MainActivity.
        shadowOf(loading).callOnActivityResult(login.requestCode, shadowOf(auth.get()).getResultCode(), null);
        TestSupport.startedFor(loading, MainActivity.class);
    }

    /**
     * Plays the WeChat app's answer through WXEntryActivity; the login page then shows the hint
     * (or finishes, hint 0).
     */
    private static void reply(ActivityController<AuthActivity> auth, int errCode, String code, int hint) throws Exception {
        // A new entry activity is built for every answer because each one finishes itself once
        // onResp has run.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // Clears earlier toasts so that showedToast only matches a hint from this answer.
        ShadowToast.reset();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        Intent intent = shadowOf(entry).getNextStartedActivity();
        // The intent the entry activity started carries the answer, and newIntent delivers it to
        // the open login page.
        auth.newIntent(intent);
        // A hint of 0 means success, so the wait is for the page to finish; any other hint waits
        // for that toast's text.
        TestSupport.waitFor(() -> hint == 0 ? auth.get().isFinishing() : ShadowToast.showedToast(str(hint)));
        assertEquals(hint == 0, auth.get().isFinishing());
    }

    /**
     * Turns a string resource id into its text in the test application.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
