/*
 * Calls the app's helper classes directly from a bare TestActivity. The tests cover the login and
 * code-entry dialogs and the popup factory, the JD link opener's toasts, the downloader's success
 * and failure callbacks, and the web view fragment. Popups are found through the application
 * shadow's latest popup window. Waits poll until asynchronous work has finished.
 */
package com.melsarel.android.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsarel.android.app.activity.AuthActivity;
import com.melsarel.android.app.activity.TestActivity;
import com.melsarel.android.app.dialog.IdentifyCodeDialog;
import com.melsarel.android.app.dialog.LoginDialog;
import com.melsarel.android.app.fragment.WebViewFragment;
import com.melsarel.android.app.util.DownloadUtil;
import com.melsarel.android.app.util.JDHelper;
import com.melsarel.android.app.util.PopupFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    /**
     * A fresh activity from setUp that hosts every dialog, popup and call in each test.
     */
    private TestActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    /**
     * The most recently shown popup window the application shadow knows of.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Dismissal can be asynchronous, so this polls rather than asserting at once.
     */
    private static void waitClosed(PopupWindow popup) throws Exception {
        TestSupport.waitFor(() -> !popup.isShowing());
    }

    @Test
    public void dialogsAndPopup() throws Exception {
        LoginDialog.Show(activity);
        PopupWindow login = popup();
        assertTrue(login.isShowing());
        // The auth button starts AuthActivity, and the close button then dismisses the popup.
        login.getContentView().findViewById(R.id.LoginPopupAuthBtn).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        login.getContentView().findViewById(R.id.LoginPopupCloseBtn).performClick();
        waitClosed(login);

        new IdentifyCodeDialog(activity).show(activity);
        PopupWindow code = popup();
        int[] boxes = {R.id.IdentifyCodePopupInput1, R.id.IdentifyCodePopupInput2, R.id.IdentifyCodePopupInput3, R.id.IdentifyCodePopupInput4};
        // a character in the last box alone is no code: the boxes are cleared, focus back on the first
        EditText last = code.getContentView().findViewById(boxes[3]);
        last.setText("9");
        assertEquals("", last.getText().toString());
        assertTrue(code.getContentView().findViewById(boxes[0]).isFocused());
        // Typing one digit into each box moves focus to the next box. After the fourth digit the
        // dialog closes itself.
        for (int i = 0; i < 4; i++) {
            EditText box = code.getContentView().findViewById(boxes[i]);
            box.setText(String.valueOf(i));
            if (i < 3) {
                assertTrue(code.getContentView().findViewById(boxes[i + 1]).isFocused());
            }
        }
        waitClosed(code);

        TextView content = new TextView(activity);
        // ShowPopup wraps the given view in a container, so the view must be that container's
        // first child.
        PopupWindow shown = PopupFactory.ShowPopup(activity, content);
        assertTrue(shown.isShowing());
        assertSame(content, ((ViewGroup) shown.getContentView()).getChildAt(0));
    }

    @Test
    public void jdStatusesToToasts() throws Exception {
        // The debuggable flag is set on the application before the JD calls, and the status toasts
        // below are expected with it on.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        String url = "https://item.jd.com/100001.html";
        // Nothing resolves the JD URL yet, so the not-installed toast appears.
        JDHelper.OpenUrl(activity, url);
        TestSupport.idle();
        assertEquals("未安装京东APP", ShadowToast.getTextOfLatestToast());
        // An empty URL gives the protocol error toast.
        JDHelper.OpenUrl(activity, "");
        TestSupport.idle();
        assertEquals("协议错误no address", ShadowToast.getTextOfLatestToast());
        // Registers an activity in the JD package for the view intent, so the third call can open
        // the URL and show the jump toast.
        ResolveInfo jd = new ResolveInfo();
        jd.activityInfo = new ActivityInfo();
        jd.activityInfo.packageName = "com.jingdong.app.mall";
        jd.activityInfo.name = "Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), jd);
        JDHelper.OpenUrl(activity, url);
        TestSupport.idle();
        assertEquals("跳转到京东", ShadowToast.getTextOfLatestToast());
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadSavesOrFails() throws Exception {
        // A one-element array lets the listener record a result; null means no callback has run
        // yet.
        String[] result = new String[1];
        DownloadUtil.OnDownloadListener listener = new DownloadUtil.OnDownloadListener() {
            public void onDownloadSuccess(String filePath) {
                result[0] = "ok " + filePath;
            }

            public void onDownloadProgress(int progress) {
            }

            public void onDownloadFailed(String errorMsg) {
                result[0] = errorMsg;
            }
        };
        // The download URL is built from the API host, with "api/" replaced by "download/app.apk".
        String apkUrl = RuntimeEnvironment.getApplication().getString(R.string.api_host).replace("api/", "download/app.apk");
        new DownloadUtil(apkUrl, listener).start();
        TestSupport.waitFor(() -> result[0] != null);
        // A success result reads "ok " plus the path, and substring(3) leaves just the path.
        byte[] apk = Files.readAllBytes(new File(result[0].substring(3)).toPath());
        // An APK is a zip archive, so its first two bytes are "PK".
        assertEquals("PK", new String(apk, 0, 2));
        result[0] = null;
        // A file missing on the server and an unreachable port 1 must both end in the failure
        // message.
        new DownloadUtil(apkUrl.replace("app.apk", "none.apk"), listener).start();
        TestSupport.waitFor(() -> result[0] != null);
        assertEquals("下载失败", result[0]);
        result[0] = null;
        new DownloadUtil("http://127.0.0.1:1/app.apk", listener).start();
        TestSupport.waitFor(() -> result[0] != null);
        assertEquals("下载失败", result[0]);
    }

    @Test
    public void testActivityAndWebViewFragmentShowContent() {
        // commitNow attaches the fragment synchronously, so its text is on screen right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WebViewFragment()).commitNow();
        assertTrue(TestSupport.screenText(activity).contains("WebViewFragment"));
    }
}
