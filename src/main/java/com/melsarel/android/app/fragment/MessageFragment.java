/*
 * Shows three entry buttons above an embedded MessageListFragment: the income message list, the
 * system message list and a help web page. Becoming visible refreshes the list at once if it has
 * been found. Any other visibility change sets autoRefresh instead. The next onRefreshFragment
 * then refreshes once and clears the flag.
 */
package com.melsarel.android.app.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.MessageListActivity;
import com.melsarel.android.app.activity.WebViewActivity;
import com.melsarel.android.app.util.StaticUtil;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private View incomeMsgBtn;
    private View systemMsgBtn;
    private View helpBtn;

    private MessageListFragment messageListFragment;

    /**
     * Set when the fragment is hidden or the list is not yet available, and consumed by
     * onRefreshFragment.
     */
    private boolean autoRefresh = false;

    @Override
    View initView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_message, container, false);
        incomeMsgBtn = view.findViewById(R.id.MessageFragmentIncomeBtn);
        incomeMsgBtn.setOnClickListener(this);
        systemMsgBtn = view.findViewById(R.id.MessageFragmentSystemBtn);
        systemMsgBtn.setOnClickListener(this);
        helpBtn = view.findViewById(R.id.MessageFragmentHelpBtn);
        helpBtn.setOnClickListener(this);

        messageListFragment = (MessageListFragment) getChildFragmentManager().findFragmentById(R.id.MessageFragmentMessageList);
        return view;
    }

    @Override
    void onRefreshFragment() {
        super.onRefreshFragment();
        if (autoRefresh) {
            messageListFragment.refresh();
            // Clearing the flag makes each deferred request cause just one refresh.
            autoRefresh = false;
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Becoming visible before the list exists also falls to the else branch, deferring the
        // refresh instead of dropping it.
        if (visible && messageListFragment != null) {
            messageListFragment.refresh();
        } else {
            autoRefresh = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == incomeMsgBtn) {
            final Intent intent = new Intent(getContext(), MessageListActivity.class);
            // The "param_type" extra tells MessageListActivity which message type to list, income
            // here and system below.
            intent.putExtra("param_type", MessageListActivity.TYPE_INCOME);
            startActivity(intent);
        } else if (v == systemMsgBtn) {
            final Intent intent = new Intent(getContext(), MessageListActivity.class);
            intent.putExtra("param_type", MessageListActivity.TYPE_SYSTEM);
            startActivity(intent);
        } else if (v == helpBtn) {
            final Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("param_mode", WebViewActivity.MODE_DEFAULT);
            // The help page URL is the H5 host plus a fixed path, opened in the default web view
            // mode.
            intent.putExtra("param_url", StaticUtil.getH5Host() + "/html/service.html");
            startActivity(intent);
        }
    }

}
