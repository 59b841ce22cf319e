/*
 * Displays a shop's image, name and three score lines, and stays hidden until setShop receives
 * complete data. initView inflates the layout and caches the child views; setShop fills those
 * views and makes the view visible. setShop therefore relies on initView having run first, since
 * the cached fields are null before then.
 */
package com.melsarel.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.model.ShopScore;
import com.melsarel.android.app.util.ImageLoadUtil;

public class ShopInfoView extends BaseView {
    private ImageView shopImageView;
    private TextView shopNameView;
    private TextView shopDescScoreView, shopServScoreView, shopPostScoreView;
    public ShopInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopInfoView(Context context) {
        super(context);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        setVisibility(View.GONE);
        // The layout is inflated without attaching to parent; the root is returned to the caller,
        // and the cached fields point into it.
        View rootView = inflater.inflate(R.layout.view_shop_info, parent, false);
        shopImageView = rootView.findViewById(R.id.ShopInfoViewImage);
        shopNameView = rootView.findViewById(R.id.ShopInfoViewName);
        shopDescScoreView = rootView.findViewById(R.id.ShopInfoDescScore);
        shopServScoreView = rootView.findViewById(R.id.ShopInfoServScore);
        shopPostScoreView = rootView.findViewById(R.id.ShopInfoPostScore);
        return rootView;
    }


    public void setShop(String shopName, String shopImage, ShopScore shopScore){
        // If any argument is null, nothing is updated and the visibility is unchanged, so a first
        // incomplete call leaves the view GONE.
        if(shopScore == null || shopImage == null || shopName == null)
            return;
        shopNameView.setText(shopName);
        ImageLoadUtil.LoadImage(shopImageView,shopImage);
        shopDescScoreView.setText(getContext().getString(R.string.shop_desc_score, shopScore.descScore));
        shopServScoreView.setText(getContext().getString(R.string.shop_serv_score, shopScore.servScore));
        shopPostScoreView.setText(getContext().getString(R.string.shop_post_score, shopScore.postScore));
        // The view is shown only after the name, image and all three scores have been set.
        setVisibility(View.VISIBLE);
    }
}
