package com.melsarel.android.app.model;

import android.app.Activity;

import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.ItemConvertRequest;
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
        return new BiggerProduct();
    }
}
