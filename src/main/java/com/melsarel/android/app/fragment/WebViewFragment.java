/*
 * Shows one TextView with the fixed text "WebViewFragment" as its whole view, built in initView
 * from the container's context.
 */
package com.melsarel.android.app.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class WebViewFragment extends BaseFragment {
    @Override
    View initView(LayoutInflater inflater, ViewGroup container) {
        TextView textView = new TextView(container.getContext());
        textView.setText("WebViewFragment");
        return textView;
    }
}
