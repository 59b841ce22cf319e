/*
 * Checks the icons of the two sort buttons on the group screen after each tap. A first tap on a
 * button sorts it up and turns the other button's icon off. A second tap on the same button
 * switches it to down.
 */
package com.melsarel.android.app;

import android.widget.ImageView;

import com.melsarel.android.app.activity.MyGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupSortRulesTest {
    /**
     * Icon for an ascending sort.
     */
    private static final int UP = R.mipmap.icon_sc_on_selected;
    /**
     * Icon for a descending sort.
     */
    private static final int DOWN = R.mipmap.icon_sc_off_selected;
    /**
     * Icon for a button that is not sorting.
     */
    private static final int OFF = R.mipmap.icon_sc_on_default;

    /** Codes 1/2 income up/down, 3/4 time up/down: a tap on the other button starts at its up code. */
    @Test
    public void tapsGiveSortCodes() {
        MyGroupActivity group = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        int income = R.id.GroupSortFragmentIncomeSort;
        int time = R.id.GroupSortFragmentTimeSort;
        // A 0 entry means no tap, so step 0 checks the starting state, which is income up. Traced:
        // time gives time up, time again gives time down, income gives income up, income again
        // gives down, time gives time up, and income gives income up.
        int[] taps = {0, time, time, income, income, time, income};
        int[][] icons = {{UP, OFF}, {OFF, UP}, {OFF, DOWN}, {UP, OFF}, {DOWN, OFF}, {OFF, UP}, {UP, OFF}};
        for (int i = 0; i < taps.length; i++) {
            if (taps[i] != 0) {
                group.findViewById(taps[i]).performClick();
            }
            assertEquals("step " + i, icons[i][0], icon(group, income));
            assertEquals("step " + i, icons[i][1], icon(group, time));
        }
    }

    private static int icon(MyGroupActivity group, int button) {
        // Each sort button contains an included layout, and its image view holds the icon.
        ImageView image = group.findViewById(button).findViewById(R.id.ProductSortItemIncludeImg);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
