/*
 * Product detail header with an image banner, the after-coupon and original prices, an earnings
 * line, a title with a shop-type icon, and a coupon panel. Basic fields come from setData, which
 * either setProduct overload calls. Only the BiggerProduct overload also fills the banner and the
 * coupon panel, and it blocks later Product updates. Taps on the rule button open a web page, and
 * taps on the coupon panel go to an optional OnCouponClickListener.
 */
package com.melsarel.android.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.WebViewActivity;
import com.melsarel.android.app.model.BiggerProduct;
import com.melsarel.android.app.model.Product;
import com.melsarel.android.app.util.GlideImageLoader;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.android.app.util.TimeUtil;
import com.youth.banner.Banner;

import java.util.Arrays;

public class ProductDetailView extends BaseView implements View.OnClickListener {

    /**
     * Fired for taps on the coupon panel, and only while a listener is set.
     */
    public interface OnCouponClickListener{
        void onCouponClick();
    }
    private OnCouponClickListener onCouponClickListener;
    private Banner bannerView;
    private TextView afterCouponPriceView;//商品券后价格
    private TextView itemPriceView;//商品原价
    private TextView earnMoneyView;//预估赚取金额
    private TextView priceHintView;//价格提示
    private TextView productTitleView;//商品标题
    //区域2优惠券
    private View couponView;
    private TextView couponType;
    private TextView couponMoneyView;
    private TextView couponTimeView;
    private View ruleBtn;
    public void setOnCouponClickListener(OnCouponClickListener l){
        onCouponClickListener =l;
    }

    public ProductDetailView(Context context) {
        super(context);
    }

    public ProductDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup parent) {
        // These params apply to this LinearLayout itself: full width, with height wrapping the
        // inflated content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Not attached here because BaseView adds the returned view itself.
        View view=layoutInflater.inflate(R.layout.view_product_detail, parent, false);
        bannerView = view.findViewById(R.id.ProductDetailViewBanner);
        bannerView.setBannerStyle(2);
        bannerView.setImageLoader(new GlideImageLoader());
        //初始化区域1
        afterCouponPriceView =  view.findViewById(R.id.ProductDetailViewAfterCouponPrice);
        itemPriceView =  view.findViewById(R.id.ProductDetailViewItemPrice);
        // ORs in the strike-through flag so the original price is drawn crossed out and other
        // paint flags stay as they were.
        itemPriceView.getPaint().setFlags(itemPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        earnMoneyView =  view.findViewById(R.id.ProductDetailViewEarnPrice);
        priceHintView =  view.findViewById(R.id.ProductDetailViewPriceHint);
        productTitleView = view.findViewById(R.id.ProductDetailViewProductName);
        //初始化区域2
        couponView = view.findViewById(R.id.ProductDetailViewProductCoupon);
        // Stays hidden until setProduct(BiggerProduct) sees a positive coupon amount.
        couponView.setVisibility(GONE);
        couponView.setOnClickListener(this);
        couponType =view.findViewById(R.id.ProductDetailActivityCouponType);
        couponMoneyView = view.findViewById(R.id.ProductDetailViewProductCouponPrice);
        couponTimeView = view.findViewById(R.id.ProductDetailViewProductCouponTime);
        ruleBtn = view.findViewById(R.id.ProductDetailViewRuleBtn);
        ruleBtn.setOnClickListener(this);
        return view;
    }

    /**
     * Set by the BiggerProduct overload. Once it is non-null, setProduct(Product) returns at once,
     * so a lighter product arriving later cannot overwrite the detailed data.
     */
    private BiggerProduct biggerProduct;
    public void setProduct(BiggerProduct product){
        if(product==null)return;
        biggerProduct=product;
        setData(product);//设置基本数据
        //设置轮播图
        bannerView.setImages(Arrays.asList(product.topImage));
        // Autoplay is turned off, then start() renders the given images.
        bannerView.isAutoPlay(false);
        bannerView.start();
        //设置优惠券信息
        if(product.couponMoney>0){
            couponView.setVisibility(VISIBLE);
            couponMoneyView.setText(getContext().getString(R.string.num_int,product.couponMoney));
            // Type 3 selects the coupon_type_hide label; every other type gets the plain coupon
            // label.
            if(product.couponType==3){
                couponType.setText(R.string.coupon_type_hide);
            }else{
                couponType.setText(R.string.coupon);
            }
            // Both ends use the same date format and are joined as "start - end".
            String couponTimeStr = TimeUtil.parseString(product.couponStartTime, TimeUtil.format_date_point)+" - "+ TimeUtil.parseString(product.couponEndTime, TimeUtil.format_date_point);
            couponTimeView.setText(couponTimeStr);
        }else{
            couponView.setVisibility(GONE);
        }

    }

    public void setProduct(Product product) {
        if(biggerProduct!=null)return;
        if(product==null)return;
        setData(product);//设置基本数据
    }
    private void setData(Product product){
        if(product==null)return;
        //设置基本数据
        afterCouponPriceView.setText(getShortPrice(product.itemEndPrice));
        itemPriceView.setText(getContext().getString(R.string.price_format_with_unit,product.itemPrice));
        // The hint follows the coupon amount: after_coupon when positive, flash_sale otherwise.
        priceHintView.setText(product.couponMoney>0?getContext().getString(R.string.after_coupon):getContext().getString(R.string.flash_sale));
        // Shop codes B, C, G and P, matched case-insensitively, each pick an icon that replaces
        // the first character of the formatted img_tag_string. Any other code shows the plain
        // title.
        if("B".equalsIgnoreCase(product.shopType)){
            ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.icon_tk_tmall);
            SpannableString spannableString = new SpannableString(getContext().getString(R.string.img_tag_string,product.itemTitle));
            spannableString.setSpan(imageSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            productTitleView.setText(spannableString);
        }else if("C".equalsIgnoreCase(product.shopType)){
            ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.icon_tk_taobao);
            SpannableString spannableString = new SpannableString(getContext().getString(R.string.img_tag_string,product.itemTitle));
            spannableString.setSpan(imageSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            productTitleView.setText(spannableString);
        }else if("G".equalsIgnoreCase(product.shopType)){
            MyApplication.application.logD("显示京东自营");
            ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.icon_tk_jdself);
            SpannableString spannableString = new SpannableString(getContext().getString(R.string.img_tag_string,product.itemTitle));
            spannableString.setSpan(imageSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            productTitleView.setText(spannableString);
        }else if("P".equalsIgnoreCase(product.shopType)){
            MyApplication.application.logD("显示京东第三方");
            ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.icon_hotmaterial_jd);
            SpannableString spannableString = new SpannableString(getContext().getString(R.string.img_tag_string,product.itemTitle));
            spannableString.setSpan(imageSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            productTitleView.setText(spannableString);
        }else{
            productTitleView.setText(product.itemTitle);
        }
        // The earnings line is shown only for a positive subsidy.
        if(product.subsidyMoney>0) {
            earnMoneyView.setText(getContext().getString(R.string.subsidy_money_text,product.subsidyMoney));
            earnMoneyView.setVisibility(VISIBLE);
        }else{
            earnMoneyView.setVisibility(GONE);
        }
    }

    /**
     * The first regex strips trailing zeros and the second strips a dot left at the end. 12.50
     * becomes 12.5, and 100.0 becomes "100." and then 100; zeros before the dot survive because
     * the dot breaks the trailing run.
     */
    private String getShortPrice(double d){
        String result=String.valueOf(d);
        if(result.contains(".")){
            result=result.replaceAll("0+?$", "");//去掉多余的0
            result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return result;
    }

    @Override
    public void onClick(View view) {
       // Handled before the listener check, so the rule page opens even when no coupon listener is
       // set. The URL is the H5 host plus a fixed path.
       if(view==ruleBtn){
           Intent it = new Intent(getContext(), WebViewActivity.class);
           it.putExtra("param_mode",WebViewActivity.MODE_DEFAULT);
           it.putExtra("param_url", StaticUtil.getH5Host()+"/html/flgz.html");
           getContext().startActivity(it);
           return;
       }
       // Coupon taps are dropped when no listener is set.
       if(onCouponClickListener ==null)return;
       if(view==couponView){
           onCouponClickListener.onCouponClick();
       }
    }
}
