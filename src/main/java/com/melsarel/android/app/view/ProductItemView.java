/*
 * Shows one Product as a list item. setProduct stores the product and refreshes the image, shop
 * name, title, coupon and subsidy labels, after-coupon price and sales count. The shop-type icon
 * goes before the title when the shop title is empty, and before the shop name otherwise. The
 * coupon and subsidy labels show only for positive amounts, and the integer part of the price is
 * drawn 1.5 times larger.
 */
package com.melsarel.android.app.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.R;
import com.melsarel.android.app.model.Product;
import com.melsarel.android.app.util.ImageLoadUtil;
import com.melsarel.android.app.util.StringUtil;

public class ProductItemView extends BaseView {
    private ImageView itemPicView;//商品图片
    private TextView shopNameText;
    private TextView titleTextView;//标题
    private TextView couponTextView;//优惠券文本
    private TextView subsidyTextView;//返利文本
    private TextView finishPriceTextView;//券后价
    private TextView saleTextView;//销量
    /**
     * Holds the last value passed to setProduct, null included; onRefreshView takes the product as
     * a parameter instead of reading this field.
     */
    private Product product;//当前显示商品
    /**
     * A null product is stored, but every child view keeps showing the previous product.
     */
    public void setProduct(Product p){
        this.product =p;
        logD("设置product为空？"+(this.product ==null));
        onRefreshView(product);
    }

    public ProductItemView(Context context) {
        super(context);
    }

    public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup parent) {
        // Full width, with height wrapping the inflated content; BaseView adds the returned view,
        // so it is inflated without attaching.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View view=layoutInflater.inflate(R.layout.view_product,parent,false);
        itemPicView =  view.findViewById(R.id.ProductViewImg);
        titleTextView =  view.findViewById(R.id.ProductViewTitleText);
        couponTextView =  view.findViewById(R.id.ProductViewCouponMoney);
        subsidyTextView = view.findViewById(R.id.ProductViewSubsidyMoney);
        finishPriceTextView =  view.findViewById(R.id.ProductViewFinishPrice);
        shopNameText = view.findViewById(R.id.ProductViewShopNameText);
        saleTextView =  view.findViewById(R.id.ProductViewSale);
        return view;
    }

    private void onRefreshView(Product product){
        if(product==null){
            logD("product为空，无法更新数据内容");
            return;
        }
        //加载商品图片
        ImageLoadUtil.LoadImage(itemPicView,product.itemPic);
        // A null shopTitle is replaced by an empty string on the passed Product itself, so the
        // caller's object changes.
        if(product.shopTitle==null)product.shopTitle="";
        // Empty shop title: the shop-name line is hidden and the icon is prepended to the short
        // product name.
        if(StringUtil.IsNullOrEmpty(product.shopTitle)){
            //商品标题前面加logo标识所属平台
            shopNameText.setVisibility(GONE);
            if("B".equalsIgnoreCase(product.shopType)){
                // ALIGN_BASELINE sits the icon on the text baseline, and the span covers the first
                // character of the formatted string.
                ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.icon_tk_tmall, ImageSpan.ALIGN_BASELINE);
                SpannableString spannableString = new SpannableString(getContext().getString(R.string.img_tag_string,product.getProductNameShortFirst()));
                spannableString.setSpan(imageSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTextView.setText(spannableString);
            }else if("C".equalsIgnoreCase(product.shopType)){
                ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.icon_tk_taobao, ImageSpan.ALIGN_BASELINE);
                SpannableString spannableString = new SpannableString(getContext().getString(R.string.img_tag_string,product.getProductNameShortFirst()));
                spannableString.setSpan(imageSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTextView.setText(spannableString);
            }else if("G".equalsIgnoreCase(product.shopType)){
                MyApplication.application.logD("显示京东自营");
                ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.icon_tk_jdself, ImageSpan.ALIGN_BASELINE);
                SpannableString spannableString = new SpannableString(getContext().getString(R.string.img_tag_string,product.getProductNameShortFirst()));
                spannableString.setSpan(imageSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTextView.setText(spannableString);
            }else if("P".equalsIgnoreCase(product.shopType)){
                MyApplication.application.logD("显示京东第三方");
                ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.icon_hotmaterial_jd, ImageSpan.ALIGN_BASELINE);
                SpannableString spannableString = new SpannableString(getContext().getString(R.string.img_tag_string,product.getProductNameShortFirst()));
                spannableString.setSpan(imageSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTextView.setText(spannableString);
            }else{
                titleTextView.setText(product.getProductNameShortFirst());
            }
        }else{
            // With a shop title, the icon moves to the shop-name line and the product title is set
            // as plain text.
            shopNameText.setVisibility(VISIBLE);
            titleTextView.setText(product.getProductNameShortFirst());
            if("B".equalsIgnoreCase(product.shopType)){
                ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.icon_tk_tmall, ImageSpan.ALIGN_BASELINE);
                SpannableString spannableString = new SpannableString(getContext().getString(R.string.img_tag_string,product.shopTitle));
                spannableString.setSpan(imageSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shopNameText.setText(spannableString);
            }else if("C".equalsIgnoreCase(product.shopType)){
                ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.icon_tk_taobao, ImageSpan.ALIGN_BASELINE);
                SpannableString spannableString = new SpannableString(getContext().getString(R.string.img_tag_string,product.shopTitle));
                spannableString.setSpan(imageSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shopNameText.setText(spannableString);
            }else if("G".equalsIgnoreCase(product.shopType)){
                MyApplication.application.logD("显示京东自营");
                ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.icon_tk_jdself, ImageSpan.ALIGN_BASELINE);
                SpannableString spannableString = new SpannableString(getContext().getString(R.string.img_tag_string,product.shopTitle));
                spannableString.setSpan(imageSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shopNameText.setText(spannableString);
            }else if("P".equalsIgnoreCase(product.shopType)){
                MyApplication.application.logD("显示京东第三方");
                ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.icon_hotmaterial_jd, ImageSpan.ALIGN_BASELINE);
                SpannableString spannableString = new SpannableString(getContext().getString(R.string.img_tag_string,product.shopTitle));
                spannableString.setSpan(imageSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shopNameText.setText(spannableString);
            }else{
                shopNameText.setText(product.shopTitle);
            }
        }
        //赋值优惠券字符串
        if(product.couponMoney>0){
            couponTextView.setText(getContext().getString(R.string.coupon_money_text, product.couponMoney));
            couponTextView.setVisibility(VISIBLE);
        }else{
            couponTextView.setVisibility(GONE);
        }
        //设置返利字符串
        if (product.subsidyMoney > 0) {
            subsidyTextView.setText(getContext().getString(R.string.subsidy_money_text, product.subsidyMoney));
            subsidyTextView.setVisibility(VISIBLE);
        } else {
            subsidyTextView.setVisibility(GONE);
        }
        //设置券后价字符串，整数部分放大显示
        String finishPriceValue=getContext().getString(R.string.finish_money_text, product.itemFinishPrice);
        SpannableString priceText=new SpannableString(finishPriceValue);
        int integerPart = (int) Math.floor(product.itemFinishPrice);
        String integerDigits = String.valueOf(integerPart);
        // The span end is 4 plus the digit count of floor(itemFinishPrice). For example, 23.80
        // gives 23, two digits, so characters 4 and 5 grow; setSpan throws if the string is
        // shorter than that end.
        priceText.setSpan(new RelativeSizeSpan(1.5f), 4, 4 + integerDigits.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        finishPriceTextView.setText(priceText);
        //设置销量字符串
        saleTextView.setText(getContext().getString(R.string.sale_num_text, product.itemSale));
    }
    /**
     * Discards its argument, so logD calls produce no output.
     */
    private void logD(String logContent){
    }
}
