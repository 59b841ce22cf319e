/*
 * Vertical list of tappable images, one for each non-null Channel passed to setLongPic. Each item
 * is tagged with its Channel, so a click opens that channel.
 */
package com.melsarel.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.BaseActivity;
import com.melsarel.android.app.model.Channel;
import com.melsarel.android.app.util.ImageLoadUtil;

public class LongPicView extends BaseView implements View.OnClickListener {

    public LongPicView(Context context) {
        super(context);
    }

    public LongPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup parent) {
        // Returning null means BaseView adds no child, and the view stays GONE until an item is
        // added.
        setVisibility(GONE);
        setOrientation(VERTICAL);
        return null;
    }

    public void setLongPic(Channel[] longPics){
        removeAllViews();
        if(longPics==null)return;
        for (Channel channel : longPics) {
            if(channel==null)continue;
            // Inflated without attaching, so params come from this view, then added explicitly.
            View view= LayoutInflater.from(getContext()).inflate(R.layout.view_long_pic_item,this,false);
            ImageView longPicImg =view.findViewById(R.id.LongPicItemViewImageView);
            addView(view);
            view.setTag(channel);
            view.setOnClickListener(this);
            ImageLoadUtil.LoadImage(longPicImg,channel.channelPic,false);
        }
        // Only ever switches to VISIBLE; a null or all-null array leaves visibility unchanged.
        if(getChildCount()>0){
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Object obj= view.getTag();
        // getContext() must be a BaseActivity, or the cast throws.
        if(obj instanceof Channel){
            ((Channel) obj).openChannel(((BaseActivity)getContext()));
        }
    }

}
