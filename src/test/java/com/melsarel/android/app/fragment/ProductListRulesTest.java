/*
 * Covers three rules of the product list. ProductLoadFragment maps a screen sort to a server sort
 * code per mode, and a change of sort restarts paging. The sort buttons of
 * ClassifyProductListActivity change their selection and icons on each tap. The stub server is
 * reset before every test, so each paging run starts from the same data. The paging test adds the
 * fragment through TestActivity's fragment manager and runs the looper through waitFor.
 */
package com.melsarel.android.app.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.TestSupport;
import com.melsarel.android.app.activity.ClassifyProductListActivity;
import com.melsarel.android.app.activity.TestActivity;
import com.melsarel.android.app.model.Classify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melsarel.android.app.ScreenSteps.open;
import static com.melsarel.android.app.ShopJobsTest.rows;
import static com.melsarel.android.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductListRulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /** Screen sort 0 complex, 1/2 sales down/up, 3/4 price down/up, as codes of the server's sort tables. */
    @Test
    public void sortCodesPerMode() {
        ProductLoadFragment fragment = new ProductLoadFragment();
        // Expected codes for sorts 0 to 5 in modes 1, 2 and 3. Mode 3 gives 0 for every sort, and
        // sort 5, past the five screen sorts, gives 0 in every mode.
        String[] codes = {"0,4,7,2,1,0", "0,2,3,5,4,0", "0,0,0,0,0,0"};
        for (int mode = 1; mode <= 3; mode++) {
            fragment.setMode(mode);
            StringBuilder got = new StringBuilder();
            for (int sort = 0; sort <= 5; sort++) {
                got.append(sort == 0 ? "" : ",").append(fragment.getSortNum(sort));
            }
            assertEquals(codes[mode - 1], got.toString());
        }
    }

    /** A new sort starts again from the first page and pages on from that page's cursor. */
    @Test
    public void newSortPagesFromTheStart() throws Exception {
        TestActivity activity = open(TestActivity.class, null);
        ProductLoadFragment fragment = new ProductLoadFragment();
        fragment.setMode(ProductLoadFragment.MODE_CLASSIFY);
        // commitNow attaches the view at once, so getView below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        RecyclerView list = fragment.getView().findViewById(R.id.RefreshableListFragmentRecyclerView);
        // Each sort must load at least 20 rows, then reach exactly 24 after a fresh scroll to row
        // 20. For sort 3 that is 24 rather than 44 or more, so the new sort replaced the old rows
        // and paged on from its own first page.
        for (int sort : new int[]{0, 3}) {
            fragment.setSort(sort);
            waitFor(() -> rows(list) >= 20);
            // Scrolling back to the top first makes the jump to row 20 a fresh scroll rather than
            // a no-op.
            list.scrollToPosition(0);
            waitFor(() -> !list.canScrollVertically(-1));
            list.scrollToPosition(20);
            waitFor(() -> rows(list) == 24);
        }
    }

    @Test
    public void sortButtonsToggle() {
        Classify.ThirdClassify third = new Classify.ThirdClassify();
        third.son_name = "T恤";
        View screen = open(ClassifyProductListActivity.class, new Intent().putExtra("parent_cid", 1).putExtra("classify_key", "T恤")
                .putExtra("third_classify", third)).findViewById(R.id.ClassifyProductListActivityProductListFragment);
        // Taps sales twice, price twice, then sales, then complex.
        int[] taps = {R.id.ProductListFragmentSalesSortBtn, R.id.ProductListFragmentSalesSortBtn, R.id.ProductListFragmentPriceSortBtn,
                R.id.ProductListFragmentPriceSortBtn, R.id.ProductListFragmentSalesSortBtn, R.id.ProductListFragmentComplexSortBtn};
        // The first sales tap shows its icon as o and the second as n, while the first price tap
        // shows n and the second o. Moving to the other sort button resets the previous icon to d,
        // and complex resets both.
        String[] states = {"C--dd", "-S-od", "-S-nd", "--Pdn", "--Pdo", "-S-od", "C--dd"};
        assertEquals(states[0], state(screen));
        for (int i = 0; i < taps.length; i++) {
            screen.findViewById(taps[i]).performClick();
            assertEquals(states[i + 1], state(screen));
        }
    }

    /** Selected buttons (complex, sales, price), then the sales and price icons: d default, o off, n on. */
    private static String state(View screen) {
        String state = "";
        int[] buttons = {R.id.ProductListFragmentComplexSortBtn, R.id.ProductListFragmentSalesSortBtn, R.id.ProductListFragmentPriceSortBtn};
        for (int i = 0; i < 3; i++) {
            state += screen.findViewById(buttons[i]).isSelected() ? "CSP".charAt(i) : '-';
        }
        for (int i = 1; i < 3; i++) {
            ImageView icon = screen.findViewById(buttons[i]).findViewById(R.id.ProductSortItemIncludeImg);
            int id = shadowOf(icon.getDrawable()).getCreatedFromResId();
            // Any resource other than the two named ones is reported as n.
            state += id == R.mipmap.icon_sc_on_default ? "d" : id == R.mipmap.icon_sc_off_selected ? "o" : "n";
        }
        return state;
    }
}
