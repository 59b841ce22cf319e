/*
 * Checks the order list's rules without a server. The status extra chooses the starting tab. Each
 * order row gets a platform icon at the start of its title and a tag background that depends on
 * its status.
 */
package com.melsarel.android.app;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.FrameLayout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.melsarel.android.app.activity.OrderListActivity;
import com.melsarel.android.app.adapter.OrderAdapter;
import com.melsarel.android.app.model.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @Test
    public void statusExtraChoosesTabElseAll() {
        // Status 0 opens tab 0 and status 3 opens tab 3, while status 4 falls back to tab 0.
        int[] statuses = {0, 3, 4};
        int[] tabs = {0, 3, 0};
        for (int i = 0; i < statuses.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
                    .putExtra(OrderListActivity.PARAM_STATUS, statuses[i]);
            OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
            assertEquals(tabs[i], ((TabLayout) orders.findViewById(R.id.OrderListActivityTabLayout)).getSelectedTabPosition());
        }
    }

    @Test
    public void platformIconsAndStateBackgrounds() {
        List<Order> orders = new ArrayList<>();
        // Each pair is a platform and an order status.
        int[][] platAndStatus = {{1, 1}, {2, 2}, {3, 3}, {1, 0}};
        for (int[] pair : platAndStatus) {
            Order order = new Order();
            order.plat = pair[0];
            order.orderStatus = pair[1];
            order.itemTitle = "商品";
            orders.add(order);
        }
        OrderAdapter adapter = new OrderAdapter(orders);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Platform 1 gets the taobao icon and platform 2 the JD icon; platform 3 gets none, so its
        // title stays plain text. Statuses 1, 2 and 3 get the payed, settled and invalid
        // backgrounds, and status 0 also gets payed.
        int[] icons = {R.mipmap.icon_tk_taobao, R.mipmap.icon_hotmaterial_jd, 0, R.mipmap.icon_tk_taobao};
        int[] backgrounds = {R.drawable.bg_order_tag_payed, R.drawable.bg_order_tag_settled_account,
                R.drawable.bg_order_tag_invalied, R.drawable.bg_order_tag_payed};
        for (int i = 0; i < orders.size(); i++) {
            // Each row is built and bound through the adapter as a content row.
            OrderAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, OrderAdapter.TYPE_CONTENT);
            adapter.onBindViewHolder(holder, i);
            View row = holder.itemView;
            CharSequence title = ((TextView) row.findViewById(R.id.OrderItemViewOrderTitle)).getText();
            if (icons[i] == 0) {
                assertEquals("商品", title.toString());
            } else {
                // The platform icon is an ImageSpan on the title's first character.
                ImageSpan[] spans = ((Spanned) title).getSpans(0, 1, ImageSpan.class);
                assertEquals(icons[i], shadowOf(spans[0].getDrawable()).getCreatedFromResId());
            }
            View tag = row.findViewById(R.id.OrderItemViewOrderStateTag);
            assertEquals(backgrounds[i], shadowOf(tag.getBackground()).getCreatedFromResId());
        }
    }
}
