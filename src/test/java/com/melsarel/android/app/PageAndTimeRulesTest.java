/*
 * Checks TimeUtil.parseString on a local calendar time, and with a null second argument.
 */
package com.melsarel.android.app;

import com.melsarel.android.app.util.TimeUtil;

import org.junit.Test;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

public class PageAndTimeRulesTest {

    @Test
    public void timeFormats() {
        // Month index 5 is June, because GregorianCalendar counts months from zero.
        long time = new GregorianCalendar(2024, 5, 1, 20, 5, 9).getTimeInMillis();
        assertEquals("2024-06-01 20:05:09", TimeUtil.parseString(time));
        assertEquals("", TimeUtil.parseString(time, null));
    }
}
