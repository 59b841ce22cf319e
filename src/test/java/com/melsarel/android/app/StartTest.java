package com.melsarel.android.app;

import android.content.Intent;

import com.melsarel.android.app.activity.LoadingActivity;
import com.melsarel.android.app.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void storedLoginGoesToHomeAfterOneSecond() throws Exception {
        TestSupport.login("wx-code-1");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        loading.onRequestPermissionsResult(123, new String[0], new int[0]);
        final Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null
                && MainActivity.class.getName().equals(next[0].getComponent().getClassName()));
        assertEquals(true, loading.isFinishing());
    }
}
