/*
 * Shows one product. A Product passed in the intent gives the price at once; afterInitView then
 * requests the full BiggerProduct and a list of similar products, using the product id and
 * platform. When the detail arrives, refreshProduct stores it in productDetail and fills in the
 * monthly sales, price, product view, shop view and description images. Buy, coupon and share all
 * act through productDetail, so until the detail request succeeds they only show a waiting hint. A
 * scroll listener shows or hides a back-to-top button, and tapping a recommended item opens a new
 * copy of this activity for that item.
 */
package com.melsarel.android.app.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.model.BiggerProduct;
import com.melsarel.android.app.model.Product;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.GetGoodsDetailRequest;
import com.melsarel.android.app.request.GetGoodsSimilarRequest;
import com.melsarel.android.app.util.ImageLoadUtil;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.ToastUtil;
import com.melsarel.android.app.view.ProductDetailView;
import com.melsarel.android.app.view.RecommendProductView;
import com.melsarel.android.app.view.ShopInfoView;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra keys read in onGetIntent: the id as a String, the platform as an int, which
     * falls back to -1 when absent, and the Product as a Serializable.
     */
    public static final String PARAM_PRODUCT_ID = "product_id";
    /**
     * Int 电商平台标识
     */
    public static final String PARAM_PLAT = "plat";
    /**
     * Product对象
     */
    public static final String PARAM_PRODUCT = "product";

    private View backBtn;
    /**
     * 推荐商品
     */
    private RecommendProductView recommendView;
    private ProductDetailView productDetailView;
    /**
     * 购买按钮
     */
    private View buyBtn;
    /**
     * 商品id
     */
    private String productId;
    /**
     * 商品详情
     */
    private BiggerProduct productDetail;
    /**
     * 分享按钮
     */
    private View shareBtn;
    /**
     * 商品信息scrollview
     */
    private ScrollView scrollView;
    /**
     * scrollview置顶按钮
     */
    private View topBtn;
    /**
     * 最终价格
     */
    private TextView finalPrice;
    /**
     * scrollview内部布局
     */
    private ViewGroup productContentLayout;
    private TextView saleNumText;
    /**
     * Light product object from the intent, which may be null. It is only used for the first price
     * display and the first product-view binding, before productDetail loads.
     */
    private Product product;
    private ShopInfoView shopInfoView;
    /**
     * Platform identifier from the intent, or -1 when the extra is missing. It is sent with both
     * requests and passed on to the screens for recommended items.
     */
    private int plat;


    @Override
    public void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        productId = intent.getStringExtra(PARAM_PRODUCT_ID);
        plat = intent.getIntExtra(PARAM_PLAT, -1);
        product = (Product) intent.getSerializableExtra(PARAM_PRODUCT);

        // A missing id or platform only shows a toast. The method returns, but the activity keeps
        // going and builds its views and requests with these values.
        if (StringUtil.IsNullOrEmpty(productId)) {
            ToastUtil.show("缺少商品id");
            return;
        }
        if (plat == -1) {
            ToastUtil.show("缺少电商平台标识");
            return;
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.activity_product_detail, root, false);

        // 标题栏
        backBtn = view.findViewById(R.id.TitleIncludeLeftImg);
        backBtn.setOnClickListener(this);

        // 商品详情
        productDetailView = view.findViewById(R.id.ProductDetailActivityProductDetailView);
        // Binds the intent product first so fields can show before the detail request returns;
        // refreshProduct binds again later with the full BiggerProduct.
        productDetailView.setProduct(product);
        // A coupon tap takes the same path as the buy button, so it also needs productDetail to be
        // loaded.
        productDetailView.setOnCouponClickListener(new ProductDetailView.OnCouponClickListener() {
            @Override
            public void onCouponClick() {
                jumpToBuy();
            }
        });
        // 店铺信息
        shopInfoView = view.findViewById(R.id.ProductDetailActivityShopInfoView);

        // title栏标题
        TextView titleText = view.findViewById(R.id.TitleIncludeTitleText);
        titleText.setText(R.string.product_info);

        // 月销量
        saleNumText = view.findViewById(R.id.ProductDetailActivitySaleNum);
        // 详情介绍
        productContentLayout = view.findViewById(R.id.ProductDetailActivityScrollViewContent);
        // 推荐商品
        recommendView = view.findViewById(R.id.ProductDetailActivityRecommendView);
        recommendView.setOnItemClickListener(new RecommendProductView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Product product) {
                // Opens a new instance of this screen for the tapped item, keeping the current
                // platform. It passes the item's itemId as the id and the item itself, so the new
                // screen can show its price before its own detail request returns.
                Intent intent = new Intent(ProductDetailActivity.this, ProductDetailActivity.class);
                intent.putExtra(PARAM_PLAT, plat);
                intent.putExtra(PARAM_PRODUCT_ID, product.itemId);
                intent.putExtra(PARAM_PRODUCT, product);
                startActivity(intent);
            }
        });
        // 底部操作栏
        buyBtn = view.findViewById(R.id.ProductDetailActivityBuyBtn);
        buyBtn.setOnClickListener(this);
        shareBtn = view.findViewById(R.id.ProductDetailActivityShareBtn);
        shareBtn.setOnClickListener(this);
        // 置顶
        scrollView = view.findViewById(R.id.ProductDetailActivityScrollView);
        // The listener uses topBtn, which is found a few lines below. Scroll callbacks only arrive
        // after this method has returned and the field is set.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(-1) is false only when the content is at its very top, so
                // the button shows as soon as the user has scrolled down at all.
                if (v.canScrollVertically(-1) == false) {
                    // 不能上滑，不显示返回顶部按钮
                    topBtn.setVisibility(View.GONE);
                } else {
                    topBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        topBtn = view.findViewById(R.id.ProductDetailActivityTopBtn);
        topBtn.setOnClickListener(this);
        // Starts hidden because the scroll view starts at the top and no scroll event has fired
        // yet.
        topBtn.setVisibility(View.GONE);

        finalPrice = view.findViewById(R.id.ProductDetailActivityFinalPrice);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by identity against the stored views, so every view registered
        // with this listener needs a branch here to do anything.
        if (view == backBtn) {
            finish();
        } else if (view == buyBtn){
            jumpToBuy();
        } else if (view == shareBtn) {
            share();
        } else if (view == topBtn) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    private void share() {
        // The share data lives only in the loaded detail, so nothing can be shared before the
        // detail request succeeds.
        if (productDetail == null) {
            ToastUtil.show("商品数据加载中，请稍候");
            return;
        }
        productDetail.share(this);
    }

    private void jumpToBuy() {
        // This toast comes before the check, so it shows even when the detail is not yet loaded
        // and the loading hint follows.
        ToastUtil.show("正在跳转购买");
        if (productDetail != null) {
            productDetail.jumpToBuy(ProductDetailActivity.this, new BiggerProduct.OnJumpToBuyListener() {
                @Override
                public void onJumpSuccess() {

                }

                @Override
                public void onJumpFailed(String errorMessage) {
                    ToastUtil.show(errorMessage);
                    // Only the failure path hides the loading dialog; the success callback does
                    // nothing here.
                    hideLoadingDialog();
                }
            });
        } else {
            ToastUtil.show(R.string.loading_product_hint);
        }

    }

    @Override
    protected void afterInitView() {
        super.afterInitView();

        // Without an intent product the price stays empty until refreshProduct fills it.
        if (product != null) {
            finalPrice.setText(getString(R.string.price_format_with_unit, product.itemFinishPrice));
        }
        // The two requests run on their own and neither waits for the other, so their results may
        // arrive in either order.
        loadProductDetail();
        loadSimilarProduct();
    }

    /**
     * 加载详细的商品信息
     */
    private void loadProductDetail() {

        new GetGoodsDetailRequest(productId, plat, new BaseRequest.OnResponseCallback<BiggerProduct>() {
            @Override
            public void onResponseSuccess(BiggerProduct product) {
                // A successful response with no body is treated as fatal and closes the screen. A
                // failed response only shows its message and leaves productDetail null.
                if (product == null) {
                    ToastUtil.show("商品数据加载失败，请稍候再试");
                    finish();
                    return;
                }
                refreshProduct(product);
            }

            @Override
            public void onResponseFailed(int errorCode, String errorMessage) {
                ToastUtil.show(errorMessage);
            }
        }).request(this);
    }

    private void loadSimilarProduct(){
        new GetGoodsSimilarRequest(productId, plat, new BaseRequest.OnResponseCallback<Product[]>() {
            @Override
            public void onResponseSuccess(Product[] products) {
                // The similar-products array is passed to the view as received.
                recommendView.setProducts(products);
            }

            @Override
            public void onResponseFailed(int errorCode, String errorMessage) {
                // A failure here is only logged, so the recommend area keeps whatever it already
                // shows.
                logD("加载相似商品失败" + errorMessage);
            }
        }).request(this);
    }

    /**
     * 更新界面显示
     *
     * @param product 商品
     */
    private void refreshProduct(BiggerProduct product) {
        // Assigned before the null check, so a null argument clears productDetail and buy and
        // share go back to their hints.
        productDetail = product;
        if (product == null) {
            return;
        }
        // Monthly sales are shown as a fixed prefix joined to the raw itemSale value, with no
        // formatting.
        saleNumText.setText("月销" + product.itemSale);
        finalPrice.setText(getString(R.string.price_format_with_unit, product.itemFinishPrice));

        // 刷新商品信息
        productDetailView.setProduct(product);
        // 刷新店铺信息
        shopInfoView.setShop(product.shopName, product.shopPic, product.shopScore);
        // 刷新详情介绍图
        setDetailImg(product.desImage);

    }

    /**
     * 加载详情部分的图片Url列表
     *
     * @param imageUrlList 详情图片Url数组
     */
    private void setDetailImg(String[] imageUrlList) {
        // No images means nothing is added and the description area keeps its current children.
        if (imageUrlList == null || imageUrlList.length == 0) {
            return;
        }
        logD("发现" + imageUrlList.length + "张详情图片");
        for (String imageUrl : imageUrlList) {

            // Inflated with attach set to false so that addView below places each item. For
            // example, three URLs append three image views, in array order, after any children
            // already there.
            View detailImageView = LayoutInflater.from(this).inflate(R.layout.view_product_detail_img, productContentLayout, false);
            ImageView imageView = detailImageView.findViewById(R.id.ProductDetailImageViewImage);
            ImageLoadUtil.LoadImage(imageView, imageUrl);

            productContentLayout.addView(detailImageView);
        }
    }
}
