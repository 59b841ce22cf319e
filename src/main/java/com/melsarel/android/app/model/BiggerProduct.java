package com.melsarel.android.app.model;

import android.app.Activity;

import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.ItemConvertRequest;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * A product's detail: pictures, coupon (couponType 3: hidden coupon; times in milliseconds) and
 * shop.
 */
public class BiggerProduct extends Product {
    public String[] topImage;
    public String[] desImage;
    public int couponType;
    public long couponStartTime;
    public long couponEndTime;
    public String shopName;
    public String shopPic;
    public ShopScore shopScore;

    public interface OnJumpToBuyListener {
        void onJumpSuccess();

        void onJumpFailed(String errorInfo);
    }

    /**
     * Asks the server for the item's share link (type 2) and opens the share panel with it.
     */
    public void share(final Activity activity) {
        new ItemConvertRequest(itemId, plat, 2, itemUrl, couponUrl, new BaseRequest.OnResponseCallback<ItemConvert>() {
            @Override
            public void onResponseSuccess(ItemConvert data) {
                if (data == null || StringUtil.IsNullOrEmpty(data.url)) {
                    ToastUtil.show("获取分享链接失败");
                    return;
                }
                UMWeb web = new UMWeb(data.url);
                web.setTitle(getProductNameShortFirst());
                web.setThumb(new UMImage(activity, itemPic));
                web.setDescription(itemTitle);
                new ShareAction(activity).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                        .open();
            }

            @Override
            public void onResponseFailed(int code, String message) {
                ToastUtil.show(message);
            }
        }).request(activity);
    }

    public static BiggerProduct GetInstance() {
        BiggerProduct product = new BiggerProduct();
        product.itemId = "1";
        product.plat = 1;
        product.itemTitle = "纯棉短袖T恤 男女同款";
        product.itemShortTitle = "纯棉短袖T恤";
        product.shopType = "C";
        product.itemPrice = 59;
        product.couponMoney = 10;
        product.itemEndPrice = 49;
        product.subsidyMoney = 2.5;
        product.itemFinishPrice = 46.5;
        product.itemSale = 1200;
        product.topImage = new String[0];
        product.desImage = new String[0];
        product.shopName = "演示店铺";
        product.shopScore = new ShopScore();
        return product;
    }
}
