/*
 * Renders recommended products as item rows inside an inflated container and stays hidden until
 * products arrive. setProducts rebuilds every item, fills its image, title, coupon, subsidy and
 * final-price text, and tags it with its Product. Item clicks read that tag back and pass the view
 * and product to the listener set through setOnItemClickListener.
 */
package com.melsarel.android.app.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.model.Product;
import com.melsarel.android.app.util.ImageLoadUtil;

public class RecommendProductView extends LinearLayout {
	ViewGroup recommendLayout;
	private OnItemClickListener onItemClickListener;

	public RecommendProductView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public RecommendProductView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RecommendProductView(Context context) {
		super(context);
		initView();
	}

	/**
	 * The layout is inflated with attachToRoot true, so it becomes this view's child; the view
	 * stays GONE until setProducts gets items.
	 */
	private void initView() {
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_recommend_product, this, true);
		recommendLayout = contentView
				.findViewById(R.id.RecommendProductViewRecommendLayout);
		setVisibility(GONE);
	}

	public void setProducts(Product[] products) {
		// Null or empty input returns before removeAllViews, so any items already shown and the
		// current visibility stay as they are.
		if (products == null || products.length == 0)
			return;
		recommendLayout.removeAllViews();
		for (Product product : products) {
			View productView = LayoutInflater.from(getContext()).inflate(
					R.layout.view_recommend_product_item, recommendLayout,
					false);
			ImageLoadUtil
					.LoadImage((ImageView) productView
							.findViewById(R.id.RecommendProductItemViewImage),
							product.itemPic);
			((TextView) productView
					.findViewById(R.id.RecommendProductItemViewName))
					.setText(product.itemShortTitle);
			((TextView) productView
					.findViewById(R.id.RecommendProductItemViewCouponMoney))
					.setText(getContext().getString(
							R.string.coupon_money_text, product.couponMoney));
			((TextView) productView
					.findViewById(R.id.RecommendProductItemViewSubsidyMoney))
					.setText(getContext().getString(
							R.string.subsidy_money_text, product.subsidyMoney));
			TextView finishPriceView = productView
					.findViewById(R.id.RecommendProductItemViewFinialPrice);
			String finishPriceMsg = getContext().getString(
					R.string.finish_money_text, product.itemFinishPrice);
			SpannableString msp = new SpannableString(finishPriceMsg);
			// The integer part of the price is shown 1.5 times larger, on the assumption that the
			// formatted string starts it at index 4: for an itemFinishPrice of 12.5, big is "12"
			// and the span covers indices 4 to 6.
			String big = String.valueOf((int) Math.floor(product.itemFinishPrice));
			msp.setSpan(new RelativeSizeSpan(1.5f), 4, big.length()+4,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			finishPriceView.setText(msp);
			productView.setTag(product);
			productView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The product comes from the view tag, not the loop variable. The listener
					// field is read when the click happens, so a listener set after the items are
					// built still receives clicks.
					Object object = v.getTag();
					if (!(object instanceof Product)) {
						return;
					}
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(v, (Product) object);
					}
				}
			});
			recommendLayout.addView(productView);
		}
		setVisibility(VISIBLE);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;

	}

	public interface OnItemClickListener {
		public void onItemClick(View view, Product product);
	}
}
