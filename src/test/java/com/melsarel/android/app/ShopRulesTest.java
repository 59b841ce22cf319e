/*
 * Runs five Robolectric checks on parts of the shop screens, each building its object directly and
 * reading back what the views or callbacks give. The filter and flow checks go through a helper
 * that turns one setup into a single string, so one assertEquals compares the whole outcome. The
 * search history check clears the SearchHistoryUtil singleton by reflection before each fresh
 * read, so what gets compared is stored data, not the instance in memory. The footer and detail
 * checks step through states in a fixed order and record or assert after each step.
 */
package com.melsarel.android.app;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melsarel.android.app.activity.TestActivity;
import com.melsarel.android.app.adapter.BaseLoadMoreRecyclerViewAdapter;
import com.melsarel.android.app.adapter.ProductAdapter;
import com.melsarel.android.app.dialog.FilterDialog;
import com.melsarel.android.app.model.FilterTag;
import com.melsarel.android.app.model.Product;
import com.melsarel.android.app.util.SearchHistoryUtil;
import com.melsarel.android.app.view.FlowLayout;
import com.melsarel.android.app.view.ProductDetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.melsarel.android.app.ScreenSteps.open;
import static com.melsarel.android.app.ShopJobsTest.popup;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Rules the shop screens rest on: filter values, search history, list footer states, flow rows, detail header. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    /** What the dialog opens with (min~max), then what it reports (ids|price range). */
    @Test
    public void filterDialogValuesBothWays() {
        // The dialog needs a live activity; one activity serves all four cases, since each call
        // builds a new dialog.
        Activity activity = open(TestActivity.class, null);
        // The selection comes back in tag order, not input order: "gold_seller,tmall" returns as
        // "tmall,gold_seller". The range shows split across the two fields and returns as given.
        assertEquals("10~50=tmall,gold_seller|10,50", filter(activity, "gold_seller,tmall", "10,50"));
        // jd_self matches no tag, so it is dropped. An empty minimum shows as an empty field.
        assertEquals("~50=free_post|,50", filter(activity, "free_post,jd_self", ",50"));
        assertEquals("10~=|10,", filter(activity, null, "10,"));
        // Null ids and an empty string both show no selection. A null range reaches the listener
        // as null, which the string concatenation prints as "null".
        assertEquals("~=|null", filter(activity, "", null));
    }

    /**
     * Returns the two price fields joined by "~", then "=", then the ids and range the confirm
     * listener got, joined by "|".
     */
    private static String filter(Activity activity, String ids, String priceRange) {
        // Three tags with values tmall, free_post and gold_seller, in that order; the reported
        // selection follows this order.
        FilterTag[] tags = new FilterTag[3];
        for (int i = 0; i < 3; i++) {
            tags[i] = new FilterTag();
            tags[i].value = new String[]{"tmall", "free_post", "gold_seller"}[i];
        }
        FilterDialog dialog = new FilterDialog(activity, tags);
        dialog.setSelectedFilterIds(ids);
        dialog.setPriceRange(priceRange);
        // A one-slot array lets the lambda store its result; it stays null if confirm never calls
        // back.
        String[] got = new String[1];
        dialog.setOnConfirmFilterListener((selected, range) -> got[0] = selected + "|" + range);
        dialog.show((TestActivity) activity);
        // The price fields are read before confirm, so the string records what the dialog opened
        // with.
        View view = popup();
        String shown = ((EditText) view.findViewById(R.id.FilterPopupMinPrice)).getText() + "~"
                + ((EditText) view.findViewById(R.id.FilterPopupMaxPrice)).getText();
        // The confirm tap fires the listener, so got[0] is only filled from this point on.
        view.findViewById(R.id.FilterPopupConfirm).performClick();
        return shown + "=" + got[0];
    }

    /**
     * Twenty-five adds: k0 to k20, a padded " k21 ", a repeat of k5, a blank and null. In the kept
     * list, the cap of 20 has dropped the two oldest (k0, k1) and the padded key is stored
     * trimmed. The repeat moves k5 to the front without a second copy, and the blank and null add
     * nothing.
     */
    @Test
    public void searchHistoryNewestFirstUniqueAtMostTwenty() throws Exception {
        // Clearing the static instance makes GetInstance build a new object, so nothing left from
        // other tests in the process is reused.
        TestSupport.setStatic(SearchHistoryUtil.class, "instance", null);
        SearchHistoryUtil history = SearchHistoryUtil.GetInstance(RuntimeEnvironment.getApplication());
        for (String key : new String[]{"k0", "k1", "k2", "k3", "k4", "k5", "k6", "k7", "k8", "k9", "k10", "k11", "k12", "k13",
                "k14", "k15", "k16", "k17", "k18", "k19", "k20", " k21 ", "k5", "  ", null}) {
            history.addSearchHistory(RuntimeEnvironment.getApplication(), key);
        }
        String kept = "[k5, k21, k20, k19, k18, k17, k16, k15, k14, k13, k12, k11, k10, k9, k8, k7, k6, k4, k3, k2]";
        assertEquals(kept, history.loadSearchHistory().toString());
        // A second fresh instance must load the same list, which shows the history is persisted
        // and not only held in memory.
        TestSupport.setStatic(SearchHistoryUtil.class, "instance", null);
        history = SearchHistoryUtil.GetInstance(RuntimeEnvironment.getApplication());
        assertEquals(kept, history.loadSearchHistory().toString());
        // After clear, a new instance reads an empty list, so the clearing is persisted too.
        history.clear(RuntimeEnvironment.getApplication());
        TestSupport.setStatic(SearchHistoryUtil.class, "instance", null);
        assertEquals(0, SearchHistoryUtil.GetInstance(RuntimeEnvironment.getApplication()).loadSearchHistory().size());
    }

    /**
     * The footer texts are 没有更多了 (no more), 加载更多 (load more) and 正在加载 (loading).
     */
    @Test
    public void loadMoreFooterStates() {
        // One product plus the footer row gives a count of 2, with the footer at position 1.
        List<Product> items = new ArrayList<>(Arrays.asList(new Product()));
        ProductAdapter adapter = new ProductAdapter(items);
        assertEquals(2, adapter.getItemCount());
        assertEquals(BaseLoadMoreRecyclerViewAdapter.TYPE_FOOTER, adapter.getItemViewType(1));
        int[] loads = new int[1];
        // Counts how often the adapter asks for the next page.
        adapter.setOnLoadMoreListener(list -> loads[0]++);
        // The footer holder is created directly against a throwaway parent, so its text can be
        // read after each step without a RecyclerView.
        View footer = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), BaseLoadMoreRecyclerViewAdapter.TYPE_FOOTER).itemView;
        TextView text = footer.findViewById(R.id.LoadMoreViewText);
        StringBuilder seen = new StringBuilder(text.getText());
        // loadMore with no more pages changes nothing, and setHasMore(true) shows load more. The
        // first loadMore shows loading and calls the listener once; a second loadMore while
        // loading adds no call. setHasMore(false) keeps loading shown, the next loadMore shows no
        // more, and the footer tap shows loading with a second call.
        Runnable[] steps = {adapter::loadMore, () -> adapter.setHasMore(true), adapter::loadMore, adapter::loadMore,
                () -> adapter.setHasMore(false), adapter::loadMore, footer::performClick};
        for (Runnable step : steps) {
            step.run();
            // Each entry is the footer text followed by the load count, so both are checked
            // together in one string.
            seen.append(",").append(text.getText()).append(loads[0]);
        }
        assertEquals("没有更多了,没有更多了0,加载更多0,正在加载1,正在加载1,没有更多了1,没有更多了1,正在加载2", seen.toString());
        // With more pages but no listener, loadMore shows no more instead of loading.
        adapter.setHasMore(true);
        adapter.setOnLoadMoreListener(null);
        adapter.loadMore();
        assertEquals("没有更多了", text.getText().toString());
    }

    /** Rows of 290px inside 5px padding: 100 and 120 wide, then 60 with 15px margins (90) wraps, 150 joins it; rows align by gravity, the exact width stays. */
    @Test
    public void flowLayoutRowsAndGravity() {
        // With default gravity the first row sits at 5,5 and 105,5. The 90-wide third child wraps
        // to row top 55 (5 plus row height 50) and sits at 20,70 inside its margins. The fourth
        // starts at 95 (5 plus 90) on that row. Height is 5+50+60+5 = 120, where 60 is the
        // margined child's 30 plus its two 15px margins.
        assertEquals("5,5 105,5 20,70 95,55 300x120", flow(new FlowLayout(RuntimeEnvironment.getApplication())));
        String[] gravities = {"center_horizontal", "right"};
        // Only the first row's two lefts change, by 10 under center_horizontal and by 20 under
        // right; the second row and the size stay as with default gravity.
        String[] lefts = {"15,5 115,5 20,70 95,55 300x120", "25,5 125,5 20,70 95,55 300x120"};
        for (int i = 0; i < 2; i++) {
            // Gravity comes in through an attribute set, so the constructor that reads attributes
            // is the one exercised.
            FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication(),
                    Robolectric.buildAttributeSet().addAttribute(android.R.attr.gravity, gravities[i]).build());
            assertEquals(lefts[i], flow(layout));
        }
    }

    /**
     * Adds four children from rows of (width, height, margin) and measures at exactly 300 wide
     * with unlimited height. It then lays out at the measured size and returns each child's
     * left,top and the measured width x height.
     */
    private static String flow(FlowLayout layout) {
        int[][] sizes = {{100, 40, 0}, {120, 50, 0}, {60, 30, 15}, {150, 20, 0}};
        layout.setPadding(5, 5, 5, 5);
        for (int[] size : sizes) {
            // MarginLayoutParams carry margins the layout has to honour; only the third child has
            // non-zero margins.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size[0], size[1]);
            params.setMargins(size[2], size[2], size[2], size[2]);
            layout.addView(new View(layout.getContext()), params);
        }
        // An unspecified height lets the layout report the height its rows need.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must run for getLeft and getTop to hold the placed positions.
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        StringBuilder places = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            places.append(layout.getChildAt(i).getLeft()).append(",").append(layout.getChildAt(i).getTop()).append(" ");
        }
        return places + "" + layout.getMeasuredWidth() + "x" + layout.getMeasuredHeight();
    }

    /**
     * Five rounds cover four known shop types, each with its own icon, and a fifth with the
     * unknown type X. The fifth round reuses the first price through i % 4.
     */
    @Test
    public void detailShortPriceAndShopIcon() {
        Activity activity = open(TestActivity.class, null);
        // Prices with a zero fraction show without it (20.0 as 20, 100.0 as 100); the others keep
        // their digits (19.9, 0.5).
        double[] prices = {20.0, 19.9, 100.0, 0.5};
        String[] shown = {"20", "19.9", "100", "0.5"};
        String[] types = {"b", "C", "g", "P"};
        int[] icons = {R.mipmap.icon_tk_tmall, R.mipmap.icon_tk_taobao, R.mipmap.icon_tk_jdself, R.mipmap.icon_hotmaterial_jd};
        for (int i = 0; i <= 4; i++) {
            // A new view each round, so no text or span is left over from the previous product.
            ProductDetailView view = new ProductDetailView(activity);
            Product product = new Product();
            product.itemTitle = "好物";
            product.itemEndPrice = prices[i % 4];
            product.shopType = i < 4 ? types[i] : "X";
            view.setProduct(product);
            assertEquals(shown[i % 4], ((TextView) view.findViewById(R.id.ProductDetailViewAfterCouponPrice)).getText().toString());
            CharSequence title = ((TextView) view.findViewById(R.id.ProductDetailViewProductName)).getText();
            if (i == 4) {
                // An unknown shop type leaves the title as given, with no leading spaces and no
                // icon.
                assertEquals("好物", title.toString());
                continue;
            }
            // A known type prefixes two spaces, and the icon span covers the first of them, from 0
            // to 1.
            assertEquals("  好物", title.toString());
            ImageSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ImageSpan.class);
            assertEquals(1, spans.length);
            assertEquals(0, ((Spanned) title).getSpanStart(spans[0]));
            assertEquals(1, ((Spanned) title).getSpanEnd(spans[0]));
            // Robolectric records the resource a drawable was created from, which ties each type
            // letter to its mipmap.
            assertEquals(icons[i], shadowOf(spans[0].getDrawable()).getCreatedFromResId());
        }
    }
}
