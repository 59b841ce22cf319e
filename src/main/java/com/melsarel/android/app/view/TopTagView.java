/*
 * Builds a row of channel tabs, each with a name and picture, and opens the channel that is
 * tapped. initView inflates the layout, caches the tab container and prepares one shared
 * LayoutParams. setTopTag replaces all tabs and shows the view. Each tab carries its Channel as a
 * tag, and a click calls openChannel with the hosting context.
 */
package com.melsarel.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.BaseActivity;
import com.melsarel.android.app.model.Channel;
import com.melsarel.android.app.util.ImageLoadUtil;

public class TopTagView extends BaseView {
    private LinearLayout.LayoutParams lp;
    private ViewGroup tabLayout;

    public TopTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopTagView(Context context) {
        super(context);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        setVisibility(View.GONE);
        // A width of 0 with weight 1 lets a LinearLayout container split its width equally among
        // the tabs; this single instance is reused in every addView call.
        lp = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        View rootView = inflater.inflate(R.layout.view_top_tag, parent, false);
        tabLayout = rootView.findViewById(R.id.TopTagViewTabLayout);
        return rootView;
    }

    public void setTopTag(Channel[] channels) {
        if (channels == null)
            return;
        tabLayout.removeAllViews();
        for (Channel channel : channels) {
            View tabView = View.inflate(getContext(), R.layout.include_main_tab, null);
            tabView.setTag(channel);
            ((TextView) tabView
                    .findViewById(R.id.MainTabIncludeTextView)).setText(channel.channelName);
            ImageLoadUtil.LoadImage((ImageView) tabView
                    .findViewById(R.id.MainTabIncludeImageView), channel.channelPic);
            tabView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    // The view's context must be a BaseActivity, or the cast below throws
                    // ClassCastException when a tab is clicked.
                    if (object instanceof Channel) {
                        ((Channel) object).openChannel((BaseActivity) getContext());
                    }
                }
            });
            tabLayout.addView(tabView, lp);
        }
        setVisibility(View.VISIBLE);
    }
}
