package com.melsarel.android.app;

import com.alibaba.fastjson.JSON;
import com.melsarel.android.app.model.CashOutInfoPage;
import com.melsarel.android.app.model.ChildPage;
import com.melsarel.android.app.model.MessagePage;
import com.melsarel.android.app.model.OrderPage;
import com.melsarel.android.app.model.ProductPointPage;
import com.melsarel.android.app.model.SearchProductPage;
import com.melsarel.android.app.util.TimeUtil;

import org.junit.Test;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

public class PageAndTimeRulesTest {

    /** Numbered pages have more while current < pages; cursor pages while min_id > 0. */
    @Test
    public void pagesHaveMoreUntilTheLast() throws Exception {
        Class<?>[] numbered = {MessagePage.class, OrderPage.class, ChildPage.class, CashOutInfoPage.class};
        for (Class<?> page : numbered) {
            assertEquals(page.getSimpleName(), "true false false",
                    more(page, "{current:1,pages:2}") + " " + more(page, "{current:2,pages:2}") + " " + more(page, "{current:1,pages:0}"));
        }
        for (Class<?> page : new Class<?>[]{SearchProductPage.class, ProductPointPage.class}) {
            assertEquals(page.getSimpleName(), "true false", more(page, "{min_id:2}") + " " + more(page, "{min_id:0}"));
        }
    }

    private static Object more(Class<?> page, String json) throws Exception {
        return page.getMethod("hasMore").invoke(JSON.parseObject(json, page));
    }

    @Test
    public void timeFormats() {
        long time = new GregorianCalendar(2024, 5, 1, 20, 5, 9).getTimeInMillis();
        assertEquals("2024-06-01 20:05:09", TimeUtil.parseString(time));
        assertEquals("2024-06-01", TimeUtil.parseStringYYYYMMDD(time));
        assertEquals("2024.06.01", TimeUtil.parseString(time, TimeUtil.format_date_point));
        assertEquals("", TimeUtil.parseString(time, null));
    }
}
