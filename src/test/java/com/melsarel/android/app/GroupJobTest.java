/*
 * Opens the group screen from the Mine tab. It first follows the income-order button into the
 * order list, checking the starting tab and the group orders shown. It then taps the sort buttons
 * and checks the first two member names after each tap. Sorting reloads the list asynchronously,
 * so every expected order is polled for.
 */
package com.melsarel.android.app;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.melsarel.android.app.activity.MainActivity;
import com.melsarel.android.app.activity.MyGroupActivity;
import com.melsarel.android.app.activity.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melsarel.android.app.ScreenSteps.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {

    @Test
    public void groupOrdersAndMembersSorted() throws Exception {
        TestSupport.server();
        TestSupport.login("wx-code-1");
        MainActivity main = mainTab(3);
        click(main, R.id.MineFragmentMyGroupBtn);
        MyGroupActivity group = next(main, MyGroupActivity.class);
        click(group, R.id.OrderNumberViewIncomeOrderBtn);
        OrderListActivity orders = next(group, OrderListActivity.class);
        // Opened from the group screen, the order list starts on tab 2.
        assertEquals(2, ((TabLayout) orders.findViewById(R.id.OrderListActivityTabLayout)).getSelectedTabPosition());
        // page picks the pager's current page and list finds the RecyclerView inside it.
        RecyclerView groupOrders = list(page(orders.findViewById(R.id.OrderListActivityViewPager)));
        assertEquals(2, groupOrders.getAdapter().getItemCount());
        assertEquals("订单号：G240602000002", row(groupOrders, 0, R.id.OrderItemViewOrderNumberText));

        RecyclerView members = list(group.findViewById(R.id.GroupSortFragmentChildListFragment));
        // The first two member names, joined by a space, in the default order.
        assertEquals("微信阿杰 安安", texts(members, 2, R.id.GroupMemberViewName));
        // The expected first two names after each tap: one income sort, then time sort twice,
        // where the second time tap reverses the direction.
        String[] afterTaps = {"星星 微信橙子", "阿宝 团团", "微信阿杰 微信糖糖"};
        int[] taps = {R.id.GroupSortFragmentIncomeSort, R.id.GroupSortFragmentTimeSort, R.id.GroupSortFragmentTimeSort};
        for (int i = 0; i < taps.length; i++) {
            click(group, taps[i]);
            // Copied into an effectively final local so the lambda can use it.
            String expected = afterTaps[i];
            TestSupport.waitFor(() -> expected.equals(texts(members, 2, R.id.GroupMemberViewName)));
        }
    }
}
