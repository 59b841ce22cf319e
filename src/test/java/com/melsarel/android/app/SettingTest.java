/*
 * Drives SettingActivity under Robolectric against the API server from TestSupport.server, in a
 * single test whose steps run in order: bind an Alipay account, bind a phone number, bind a Taobao
 * relation id, check for and install a newer version, clear the cache and log out. Each step
 * starts from the state the previous one left, beginning with the user logged in by
 * TestSupport.login. The controller and setting fields are shared with the helpers open and row,
 * so every helper reads the current setting screen.
 */
package com.melsarel.android.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.android.app.activity.BindTelActivity;
import com.melsarel.android.app.activity.BindZFBActivity;
import com.melsarel.android.app.activity.LoadingActivity;
import com.melsarel.android.app.activity.SettingActivity;
import com.melsarel.android.app.activity.WebViewActivity;
import com.melsarel.android.app.util.UserUtil;
import com.melsarel.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Kept so pause().resume() can run the screen's resume path again; the test expects the row
     * values to be re-read there after a child screen finishes.
     */
    private ActivityController<SettingActivity> controller;
    private SettingActivity setting;

    @Test
    public void bindAccountsCheckVersionClearCacheAndLogout() throws Exception {
        // server.data is the JSON the server answers from; later steps read it to check saves and
        // edit it to offer a new version.
        ApiServer server = TestSupport.server();
        TestSupport.login("wx-code-1");
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        setting = controller.get();
        // The version text must match 1.0.0, which the version step below raises above. The Alipay
        // row starts as an empty string, while the phone and Taobao rows start as unbound text.
        assertEquals("1.0.0", ((TextView) setting.findViewById(R.id.SettingActivityVersionText)).getText().toString());
        assertEquals("", row(R.id.SettingActivityBindZFBBtn));
        assertEquals("未绑定", row(R.id.SettingActivityBindTelBtn));
        assertEquals("未绑定", row(R.id.SettingActivityBindTBBtn));

        // Alipay: real name and account saved on the server, shown on return.
        Activity zfb = open(R.id.SettingActivityBindZFBBtn, BindZFBActivity.class).get();
        ((EditText) zfb.findViewById(R.id.BindZFBActivityNameInput)).setText("王小米");
        ((EditText) zfb.findViewById(R.id.BindZFBActivityAccountInput)).setText("xm@example.com");
        zfb.findViewById(R.id.BindZFBActivitySaveBtn).performClick();
        // Waiting for the bind screen to finish orders the save before the resume that re-reads
        // the row.
        TestSupport.waitFor(zfb::isFinishing);
        controller.pause().resume();
        assertEquals("王小米", row(R.id.SettingActivityBindZFBBtn));
        // Checks that the account reached the first user record on the server, not only the
        // screen.
        assertEquals("xm@example.com", server.data.getJSONArray("users").getJSONObject(0).getString("alipayAccount"));

        // Phone: a wrong number and a wrong code are refused; the code sent binds.
        Activity tel = open(R.id.SettingActivityBindTelBtn, BindTelActivity.class).get();
        EditText number = tel.findViewById(R.id.BindTelActivityTelInput);
        EditText code = tel.findViewById(R.id.BindTelActivityCodeInput);
        // Ten digits: the send-code button must refuse this number with the bind_tel_error toast.
        number.setText("1390000123");
        toast(tel, R.id.BindTelActivitySendCodeBtn, setting.getString(R.string.bind_tel_error));
        // Eleven digits pass, and the code is sent.
        number.setText("13900001234");
        toast(tel, R.id.BindTelActivitySendCodeBtn, setting.getString(R.string.bind_tel_code_sent));
        // 0000 must be refused, while 1234 is the code the bind then accepts.
        code.setText("0000");
        toast(tel, R.id.BindTelActivityBindBtn, "验证码错误");
        code.setText("1234");
        tel.findViewById(R.id.BindTelActivityBindBtn).performClick();
        TestSupport.waitFor(tel::isFinishing);
        // The bind screen hands RESULT_OK back to its caller as well as finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(tel).getResultCode());
        controller.pause().resume();
        assertEquals("已绑定", row(R.id.SettingActivityBindTelBtn));

        // Taobao: the auth page's redirect binds the relation id on the server; re-binding asks first.
        setting.findViewById(R.id.SettingActivityBindTBBtn).performClick();
        // The Taobao button starts WebViewActivity for a result; auth keeps the intent and the
        // request code needed to deliver that result later.
        ShadowActivity.IntentForResult auth = TestSupport.startedFor(setting, WebViewActivity.class);
        Activity page = Robolectric.buildActivity(WebViewActivity.class, auth.intent).setup().get();
        WebView web = page.findViewById(R.id.WebViewActivityWebView);
        // The loaded auth URL carries redirect_uri and state. The test calls the redirect itself,
        // with a code and the same state, as the auth site does after consent.
        Uri oauth = Uri.parse(shadowOf(web).getLastLoadedUrl());
        HttpURLConnection taobao = (HttpURLConnection) new URL(oauth.getQueryParameter("redirect_uri")
                + "?code=tb-code&state=" + oauth.getQueryParameter("state")).openConnection();
        // The redirect call must succeed before the page is shown it.
        assertEquals(200, taobao.getResponseCode());
        // Feeding the redirect URL to onPageStarted is what makes the web page finish with a
        // result.
        shadowOf(web).getWebViewClient().onPageStarted(web, taobao.getURL().toString(), null);
        assertTrue(page.isFinishing());
        // Robolectric does not route the result back by itself, so it is passed to the setting
        // screen with the original request code.
        shadowOf(setting).callOnActivityResult(auth.requestCode, shadowOf(page).getResultCode(), null);
        TestSupport.waitFor(() -> "已绑定".equals(row(R.id.SettingActivityBindTBBtn)));
        // The relation id stored on the device matches the one bound through the redirect.
        assertEquals("20880001", UserUtil.getRelationId(setting));
        // With Taobao already bound, the button first asks in a dialog, and confirming starts the
        // auth page again.
        setting.findViewById(R.id.SettingActivityBindTBBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.startedFor(setting, WebViewActivity.class);

        // Version: "newest", then a newer one is downloaded and handed to the installer.
        toast(setting, R.id.SettingActivityCheckVersionBtn, setting.getString(R.string.now_is_newest_version));
        // Raising the server's versionName above the app's 1.0.0 makes the next check offer an
        // update.
        server.data.getJSONObject("version").put("versionName", "1.2.0");
        setting.findViewById(R.id.SettingActivityCheckVersionBtn).performClick();
        // The update offer appears as a popup window, and its confirm button starts the download.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ConfirmPopupConfirmBtn).performClick();
        // A one-element array lets the lambda store the intent it found, since lambdas capture
        // only effectively final locals.
        Intent[] install = new Intent[1];
        // Started intents that are not ACTION_VIEW are consumed and skipped until the installer
        // intent appears.
        TestSupport.waitFor(() -> (install[0] = shadowOf(setting).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer is pointed at a non-empty file under files/apk, named by the intent's last
        // path segment.
        assertTrue(new File(setting.getFilesDir(), "apk/" + install[0].getData().getLastPathSegment()).length() > 0);

        toast(setting, R.id.SettingActivityClearCacheBtn, "缓存已清除");

        // Logout: session cleared, every page closed, the app starts again at the loading page.
        setting.findViewById(R.id.SettingActivityLogout).performClick();
        // Logout starts LoadingActivity and finishes this screen; afterwards UserUtil reports no
        // login and the push alias field is null.
        TestSupport.startedFor(setting, LoadingActivity.class);
        assertTrue(setting.isFinishing());
        assertFalse(UserUtil.IsLogin(setting));
        assertNull(JPushInterface.alias);
    }

    /**
     * Clicks a setting row, takes the activity it started and builds that screen with the same
     * intent, so the child sees the extras the setting screen sent. setup() runs the child through
     * create, start and resume before the controller is returned.
     */
    private <T extends Activity> ActivityController<T> open(int row, Class<T> screen) throws Exception {
        setting.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, TestSupport.startedFor(setting, screen).intent).setup();
    }

    /**
     * Clears recorded toasts first, so an earlier toast with the same text cannot satisfy the
     * wait; it then clicks and waits for this text.
     */
    private static void toast(Activity activity, int button, String text) throws Exception {
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast(text));
    }

    /**
     * Each setting row includes a shared layout whose SingleRowBtnIncludeValueText holds the row's
     * value.
     */
    private String row(int row) {
        return ((TextView) setting.findViewById(row).findViewById(R.id.SingleRowBtnIncludeValueText)).getText().toString();
    }
}
