/*
 * Checks the income order list opened from the Mine tab. Each status tab shows its own rows and
 * last state tag, and the all tab pages on. The copy button puts the order number on the
 * clipboard, and tapping a row opens the product. The order number the app copied itself must not
 * be offered for search, and an empty search gives a hint.
 */
package com.melsarel.android.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.melsarel.android.app.activity.MainActivity;
import com.melsarel.android.app.activity.OrderListActivity;
import com.melsarel.android.app.activity.ProductDetailActivity;
import com.melsarel.android.app.request.BaseRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

import static com.melsarel.android.app.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {

    @Test
    public void ordersByStatusPagedCopiedOpened() throws Exception {
        TestSupport.server();
        TestSupport.login("wx-code-1");
        MainActivity main = mainTab(3);
        click(main, R.id.MineFragmentIncomeOrderBtn);
        OrderListActivity orders = next(main, OrderListActivity.class);
        TabLayout tabs = orders.findViewById(R.id.OrderListActivityTabLayout);
        ViewPager pager = orders.findViewById(R.id.OrderListActivityViewPager);
        // Opened from the Mine tab, the list starts on tab 2.
        assertEquals(2, tabs.getSelectedTabPosition());
        // user 1's own orders (grade 1): 8 paid, 7 arrived, 7 invalid; rows + footer
        int[] rows = {21, 9, 8, 8};
        String[] states = {"已到账", "已付款", "已到账", "已失效"};
        // Tab 0 is visited last, so the pager ends on the all list used below.
        for (int tab : new int[]{2, 1, 3, 0}) {
            tabs.getTabAt(tab).select();
            RecyclerView list = list(page(pager));
            assertEquals(rows[tab], list.getAdapter().getItemCount());
            assertEquals(states[tab], row(list, rows[tab] - 2, R.id.OrderItemViewOrderStateTag));
        }
        RecyclerView all = list(page(pager));
        // After paging, the all list holds all 22 orders plus the end row.
        assertEquals(23, pageOn(all));

        item(all, 0).findViewById(R.id.OrderItemViewCopyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("T240601000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Tapping the row opens the product with its id and platform from the order.
        item(all, 0).performClick();
        ProductDetailActivity detail = next(orders, ProductDetailActivity.class);
        assertEquals("610001", detail.getIntent().getStringExtra("product_id"));
        assertEquals(1, detail.getIntent().getIntExtra("plat", 0));
        // The order number the app copied itself is not offered for search on the next screen.
        Field field = BaseRequest.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        TestSupport.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        TestSupport.idle();
        assertNull(shadowOf(orders.getApplication()).getLatestPopupWindow());

        click(orders, R.id.SearchTitleIncludeSearchBtn);
        // With no search text entered, the hint toast appears.
        assertEquals(orders.getString(R.string.EmptySearchOrderHint), ShadowToast.getTextOfLatestToast());
    }
}
