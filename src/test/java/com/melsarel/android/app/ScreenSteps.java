package com.melsarel.android.app;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melsarel.android.app.activity.MainActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the job tests share: open a screen or follow a started one, open a main tab, read and page a list. */
public class ScreenSteps {

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static MainActivity mainTab(int tab) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.MainActivityTabLayout)).getTabAt(tab).select();
        TestSupport.idle();
        return main;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The list of a RefreshableFragment inside root, once its first page is shown. */
    public static RecyclerView list(View root) throws Exception {
        RecyclerView list = root.findViewById(R.id.RefreshableListFragmentRecyclerView);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        return list;
    }

    /** Rows (footer included) after scrolling to the end and waiting for the next page. */
    public static int pageOn(RecyclerView list) throws Exception {
        int count = list.getAdapter().getItemCount();
        list.scrollToPosition(count - 1);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > count);
        return list.getAdapter().getItemCount();
    }

    /** The view of the pager's current fragment. */
    public static View page(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The text of view id in row i of the list as shown. */
    public static String row(RecyclerView list, int i, int id) throws Exception {
        return ((TextView) item(list, i).findViewById(id)).getText().toString();
    }

    /** The texts of view id in the first count rows of the list as shown, joined by spaces. */
    public static String texts(RecyclerView list, int count, int id) throws Exception {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < count; i++) {
            texts.append(" ").append(row(list, i, id).trim());
        }
        return texts.toString().trim();
    }

    public static View item(RecyclerView list, int i) throws Exception {
        list.scrollToPosition(i);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
