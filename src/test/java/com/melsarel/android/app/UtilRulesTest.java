/*
 * Checks UserUtil's login state, which needs both a non-empty token and a readable stored user
 * record. It also checks the two binding checks and what Logout clears: the user, the token (kept
 * as an empty string), and the push alias and tags. store() rewrites the cached record and drops
 * UserUtil's static user, so the next call reads from the cache. The StringUtil checks cover IsTel
 * on the first digit and how Join handles empty items and a null separator.
 */
package com.melsarel.android.app;

import android.app.Activity;
import android.content.Context;

import com.melsarel.android.app.util.CacheUtil;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void userUtilLoginBindingsStoredRecordAndLogout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.server();
        TestSupport.login("wx-code-2");
        // The stub's wx-code-2 user is logged in with both bindings.
        assertTrue(UserUtil.IsLogin(context) && UserUtil.IsBindZfb(context) && UserUtil.IsBindTB(context));
        String token = StaticUtil.getToken();
        // An empty token alone logs the user out, even though the record is still there.
        StaticUtil.setToken("");
        assertFalse(UserUtil.IsLogin(context));
        StaticUtil.setToken(token);
        // With the token back but no record, the user still counts as logged out.
        store(null);
        assertFalse(UserUtil.IsLogin(context));
        // Half an Alipay binding (no account) and an empty relation id count as unbound.
        store("{\"id\":\"2\",\"userRealName\":\"陈晓\",\"relationId\":\"\"}");
        assertTrue(UserUtil.IsLogin(context));
        assertFalse(UserUtil.IsBindZfb(context) || UserUtil.IsBindTB(context));
        // A record cut off mid-object cannot be parsed: GetCurrentUser gives null and the stored
        // record is removed.
        store("{\"id\":\"2\",");
        assertNull(UserUtil.GetCurrentUser(context));
        assertNull(CacheUtil.loadString(context, "user_info", null));

        // Logs in again, since the steps above left no usable record.
        TestSupport.login("wx-code-2");
        UserUtil.Logout(Robolectric.buildActivity(Activity.class).get(), null);
        assertFalse(UserUtil.IsLogin(context));
        assertNull(UserUtil.GetCurrentUser(context));
        // The token stays stored as an empty string rather than being removed.
        assertEquals("", CacheUtil.loadString(context, "user_token", null));
        assertNull(JPushInterface.alias);
        assertTrue(JPushInterface.tags.isEmpty());
    }

    @Test
    public void stringUtilIsTelAndJoin() {
        assertTrue(StringUtil.IsTel("13800138000"));
        assertFalse(StringUtil.IsTel("23800138000"));
        // Join skips null and empty items, so a, null, "", b gives a,b; a null separator joins
        // with nothing between items.
        assertEquals("a,b", StringUtil.Join(Arrays.asList("a", null, "", "b"), ","));
        assertEquals("a - b", StringUtil.Join(Arrays.asList("a", "b"), " - "));
        assertEquals("ab", StringUtil.Join(Arrays.asList("a", "b"), null));
        assertEquals("", StringUtil.Join(Collections.<String>emptyList(), ","));
    }

    /**
     * Replaces the stored user record as a later start would read it.
     */
    private static void store(String json) throws Exception {
        CacheUtil.save(RuntimeEnvironment.getApplication(), "user_info", json);
        // Without this, UserUtil would keep returning its in-memory user and never read the new
        // record.
        TestSupport.setStatic(UserUtil.class, "user", null);
    }
}
