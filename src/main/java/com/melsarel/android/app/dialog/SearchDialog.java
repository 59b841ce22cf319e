/*
 * Suggests a search term in a popup. The user can close it or open SearchResultActivity with that
 * term. Show fills the text and displays the dialog, and tapping outside the popup closes it.
 */
package com.melsarel.android.app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.BaseActivity;
import com.melsarel.android.app.activity.SearchResultActivity;
import com.melsarel.android.app.util.StringUtil;

public class SearchDialog extends BaseDialog {

    /**
     * A null or empty title shows nothing and returns null. Otherwise the title is written into
     * textView before show, which needs initView to have run already.
     */
    public static SearchDialog Show(BaseActivity activity, String title) {
        if (StringUtil.IsNullOrEmpty(title)) {
            logD("title为空不显示搜索推荐");
            return null;
        }
        SearchDialog dialog = new SearchDialog(activity);
        dialog.textView.setText(title);
        logD("显示推荐搜索");
        dialog.show(activity);
        return dialog;
    }

    private TextView textView;

    private SearchDialog(Activity activity) {
        super(activity);
        setOutsideCloseable(true);
        isTransparentBg = false;
    }

    @Override
    View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.popup_search_guess, container, false);
        textView = view.findViewById(R.id.SearchGuessPopupText);
        View cancelBtn = view.findViewById(R.id.SearchGuessPopupCancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        View searchBtn = view.findViewById(R.id.SearchGuessPopupSearchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), SearchResultActivity.class);
                // The search uses the text currently held by the view, not the title argument, and
                // always sends default_plat_index 0.
                intent.putExtra("search_text", textView.getText().toString());
                intent.putExtra("default_plat_index", 0);
                view.getContext().startActivity(intent);
                close();
            }
        });
        return view;
    }
}
