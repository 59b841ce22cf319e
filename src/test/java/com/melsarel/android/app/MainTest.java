/*
 * Checks the main screen's four tabs. Selecting a tab moves the pager, and swiping the pager moves
 * the tab highlight. A logout followed by pause and resume returns the pager to the first tab.
 * Pressing back twice exits.
 */
package com.melsarel.android.app;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.melsarel.android.app.activity.MainActivity;
import com.melsarel.android.app.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void tabsFollowSwipesLogoutLeavesMineTabBackTwiceExits() throws Exception {
        TestSupport.server();
        TestSupport.login("wx-code-1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.MainActivityTabLayout);
        ViewPager pager = main.findViewById(R.id.MainActivityViewPager);
        assertEquals(4, tabs.getTabCount());
        // A tab selection drives the pager, and a pager move must mark only the matching tab's
        // custom view as selected.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertTrue(tabs.getTabAt(3).getCustomView().isSelected());
        assertFalse(tabs.getTabAt(1).getCustomView().isSelected());

        // After a logout, the pause and resume cycle sends the pager back to tab 0.
        UserUtil.Logout(main, null);
        controller.pause().resume();
        assertEquals(0, pager.getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the exit hint; the second, straight after, finishes the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再次点击返回退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
