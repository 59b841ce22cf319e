/*
 * Checks the message tab for user 1. The list is paged, and it reloads when the tab is shown
 * again. The income button opens a filtered list. The message list screen refuses to open without
 * a parameter, and the help button opens the service page. New messages are put straight into the
 * stub server's data to show the reload.
 */
package com.melsarel.android.app;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.melsarel.android.app.activity.MainActivity;
import com.melsarel.android.app.activity.MessageListActivity;
import com.melsarel.android.app.activity.WebViewActivity;
import com.melsarel.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.melsarel.android.app.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {

    @Test
    public void messageTabListsAndHelp() throws Exception {
        ApiServer server = TestSupport.server();
        TestSupport.login("wx-code-1");
        MainActivity main = mainTab(2);
        // user 1 sees 8 income + 4 system messages: 10, then 2 more at the end
        RecyclerView tab = list(main.findViewById(R.id.MessageFragmentMessageList));
        // The 11 items are 10 rows plus one end row; 13 after paging are 12 rows plus the end row.
        assertEquals(11, tab.getAdapter().getItemCount());
        assertEquals(13, pageOn(tab));
        // a new message shows when the tab is shown again
        server.data.getJSONArray("messages").add(0, new JSONObject().fluentPut("type", 2).fluentPut("title", "新消息")
                .fluentPut("content", "c").fluentPut("createTime", 1718928000000L));
        TabLayout tabs = main.findViewById(R.id.MainActivityTabLayout);
        // Leaving the tab and coming back triggers a reload that picks up the inserted message.
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        TestSupport.waitFor(() -> "新消息".equals(row(tab, 0, R.id.MessageItemViewTitle)));

        click(main, R.id.MessageFragmentIncomeBtn);
        MessageListActivity income = next(main, MessageListActivity.class);
        RecyclerView incomeList = list(income.getWindow().getDecorView());
        // Nine items are the 8 income messages plus the end row, with "收益到账" first.
        assertEquals(9, incomeList.getAdapter().getItemCount());
        assertEquals("收益到账", row(incomeList, 0, R.id.MessageItemViewTitle));
        assertTrue(TestSupport.screenText(income).contains(income.getString(R.string.income_message)));

        // Built without extras, the list screen shows the parameter error toast and finishes.
        MessageListActivity other = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        assertEquals(main.getString(R.string.param_error), ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());

        click(main, R.id.MessageFragmentHelpBtn);
        // The help button opens WebViewActivity with the service page URL.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(WebViewActivity.PARAM_URL).endsWith("/html/service.html"));
    }
}
