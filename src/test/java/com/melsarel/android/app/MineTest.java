/*
 * Checks the Mine tab against the stub server. The user is changed on the server after login, and
 * the tab must show the new balance and level. The avatar must load over its placeholder. The
 * invite code is copied to the clipboard, and four buttons open web pages under the H5 host set
 * here.
 */
package com.melsarel.android.app;

import android.content.ClipboardManager;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melsarel.android.app.activity.MainActivity;
import com.melsarel.android.app.activity.WebViewActivity;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void mineTabShowsServerUserCopiesInviteCodeAndOpensPages() throws Exception {
        ApiServer server = TestSupport.server();
        TestSupport.login("wx-code-1");
        // The H5 host is the API host with "/api/" removed; every page URL below is built on it.
        String host = RuntimeEnvironment.getApplication().getString(R.string.api_host).replace("/api/", "");
        StaticUtil.setH5Host(host);
        // Changed on the server after login: the tab must show the refreshed user.
        JSONObject user = server.data.getJSONArray("users").getJSONObject(0);
        // The changes are made after login, so the values shown can only come from a fresh user
        // request.
        user.fluentPut("balance", 200.25).fluentPut("level", 1).put("levelName", "超级会员");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.MainActivityTabLayout)).getTabAt(3).select();
        TextView balance = main.findViewById(R.id.MineFragmentBalanceText);
        // The balance arrives asynchronously, so the test waits for "200.25" before reading the
        // other fields.
        TestSupport.waitFor(() -> "200.25".equals(balance.getText().toString()));
        assertEquals("小米粒", text(main, R.id.MainFragmentUserName));
        // The picture is loaded from the server in place of the loading placeholder.
        ImageView head = main.findViewById(R.id.MainFragmentUserHead);
        TestSupport.waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.loading);
        assertEquals("36.20", text(main, R.id.MineFragmentWaitAmountText));
        assertEquals("520.00", text(main, R.id.MineFragmentTotalIncomeText));
        assertEquals("88.00", text(main, R.id.MineFragmentTotalSpreadText));
        assertEquals("超级会员", text(main, R.id.MineFragmentUserLevelName));
        ImageView level = main.findViewById(R.id.MineFragmentUserLevel);
        // Level 1 is shown with the icon_vip_two picture.
        assertEquals(R.mipmap.icon_vip_two, shadowOf(level.getDrawable()).getCreatedFromResId());
        assertEquals("A1B2C3", text(main, R.id.MineFragmentInviteCode));

        main.findViewById(R.id.MineFragmentCopyBtn).performClick();
        assertEquals("A1B2C3", main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // The buttons map in order to the service, guid, agreement and privacy pages, each at host
        // + "/html/" + name + ".html".
        int[] buttons = {R.id.MineFragmentOnlineServiceBtn, R.id.MineFragmentOnlineGuideBtn, R.id.MineFragmentUserLicenceBtn, R.id.MineFragmentSecretLicenceBtn};
        String[] pages = {"service", "guid", "agreement", "privacy"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(host + "/html/" + pages[i] + ".html", page.getStringExtra(WebViewActivity.PARAM_URL));
        }
    }

    /**
     * Reads the text of a TextView on the main screen.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
