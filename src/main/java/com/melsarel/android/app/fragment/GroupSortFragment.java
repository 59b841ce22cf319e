/*
 * Shows two sort buttons, total income and invite time, and turns clicks on them into a sort code
 * from 1 to 4 that is handed to the embedded ChildListFragment. The income button toggles between
 * codes 1 and 2, and the time button toggles between 3 and 4. setSort restyles both buttons,
 * stores the code and forwards it to the child list, and onClick reads the stored code to decide
 * the next one. initView must look up the child fragment before its setSort(1) call, because
 * setSort uses that field.
 */
package com.melsarel.android.app.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.android.app.R;

public class GroupSortFragment extends BaseFragment implements View.OnClickListener {

    private View incomeSortBtn;
    private View timeSortBtn;

    private ChildListFragment childListFragment;

    /**
     * Codes 1 and 2 belong to the income button and 3 and 4 to the time button. The starting value
     * 1 matches the setSort(1) call in initView.
     */
    private int sort = 1;

    @Override
    View initView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_group_sort, container, false);
        incomeSortBtn = view.findViewById(R.id.GroupSortFragmentIncomeSort);
        ((TextView) incomeSortBtn.findViewById(R.id.ProductSortItemIncludeText)).setText(R.string.total_income);
        incomeSortBtn.setOnClickListener(this);

        timeSortBtn = view.findViewById(R.id.GroupSortFragmentTimeSort);
        ((TextView) timeSortBtn.findViewById(R.id.ProductSortItemIncludeText)).setText(R.string.invite_time);
        timeSortBtn.setOnClickListener(this);

        // This must be assigned before setSort(1) below, since setSort forwards the code to this
        // fragment.
        childListFragment = (ChildListFragment) getChildFragmentManager().findFragmentById(R.id.GroupSortFragmentChildListFragment);

        setSort(1);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (incomeSortBtn == v) {
            // A repeat click on the active income button flips 1 to 2 or 2 to 1. Coming from time
            // sort (3 or 4), it lands on 1.
            if (sort == 1) {
                setSort(2);
            } else {
                setSort(1);
            }
        } else if (timeSortBtn == v) {
            // The same applies to time: 3 goes to 4, 4 goes to 3, and 1 or 2 goes to 3.
            if (sort == 3) {
                setSort(4);
            } else {
                setSort(3);
            }
        }
    }

    private void setSort(int sort) {
        // Both buttons are reset first, and every case then sets both again. An unknown code
        // leaves both unhighlighted but is still stored and forwarded.
        setView(timeSortBtn, false, false);
        setView(incomeSortBtn, false, false);
        switch (sort) {
            case 1:
                setView(incomeSortBtn, true, true);
                setView(timeSortBtn, false, false);
                break;
            case 2:
                setView(incomeSortBtn, true, false);
                setView(timeSortBtn, false, false);
                break;
            case 3:
                setView(incomeSortBtn, false, false);
                setView(timeSortBtn, true, true);
                break;
            case 4:
                setView(incomeSortBtn, false, false);
                setView(timeSortBtn, true, false);
                break;
            default:
                setView(incomeSortBtn, false, false);
                setView(timeSortBtn, false, false);
                break;
        }
        // The code is stored before it is forwarded, and onClick compares against it on the next
        // click.
        this.sort = sort;
        childListFragment.setSort(sort);
    }

    /**
     * The text turns mainColor when checked and gray otherwise. The icon is the default one when
     * unchecked; when checked, up picks the on or off selected icon, so odd codes show on_selected
     * and even codes show off_selected. A null view or a missing child is skipped.
     */
    private void setView(View view, boolean checked, boolean up) {
        if (view == null) {
            return;
        }
        final TextView text = view.findViewById(R.id.ProductSortItemIncludeText);
        if (text != null) {
            if (checked) {
                text.setTextColor(getContext().getColor(R.color.mainColor));
            } else {
                text.setTextColor(getContext().getColor(R.color.text_color_gray));
            }
        }
        final ImageView image = view.findViewById(R.id.ProductSortItemIncludeImg);
        if (image != null) {
            if (!checked) {
                image.setImageResource(R.mipmap.icon_sc_on_default);
            } else if (up) {
                image.setImageResource(R.mipmap.icon_sc_on_selected);
            } else {
                image.setImageResource(R.mipmap.icon_sc_off_selected);
            }
        }
    }

}
