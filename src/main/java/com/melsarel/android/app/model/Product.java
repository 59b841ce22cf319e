package com.melsarel.android.app.model;

import android.content.Intent;

import com.melsarel.android.app.activity.BaseActivity;
import com.melsarel.android.app.activity.WebViewActivity;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.ItemConvertRequest;
import com.melsarel.android.app.util.JDHelper;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.UserUtil;

/**
 * A product of a platform (plat 1 Taobao/Tmall, 2 JD). shopType: B Tmall, C Taobao, G JD self-run,
 * P JD third party. Prices: itemEndPrice = itemPrice - couponMoney, itemFinishPrice = itemEndPrice
 * - subsidyMoney.
 */
public class Product extends BaseModel {
    public String itemId;
    public int plat;
    public String itemTitle;
    public String itemShortTitle;
    public String itemPic;
    public String itemUrl;
    public String couponUrl;
    public String shopTitle;
    public String shopType;
    public double itemPrice;
    public double couponMoney;
    public double itemEndPrice;
    public double subsidyMoney;
    public double itemFinishPrice;
    public int itemSale;

    /**
     * The short title, or the full title when there is none.
     */
    public String getProductNameShortFirst() {
        return StringUtil.IsNullOrEmpty(itemShortTitle) ? itemTitle : itemShortTitle;
    }

    /**
     * Converts the item's link on the server (type 1: buy) and opens it: a Taobao item needs a bound
     * Taobao account first and opens in WebViewActivity's Taobao page mode, a JD item through
     * JDHelper.
     */
    public void jumpToBuy(final BaseActivity activity, final BiggerProduct.OnJumpToBuyListener listener) {
        if (plat == 1 && !UserUtil.IsBindTB(activity)) {
            UserUtil.TaobaoAuth(activity, new UserUtil.OnAuthListener() {
                @Override
                public void onAuthSuccess(String relationId) {
                    if (StringUtil.IsNullOrEmpty(relationId)) {
                        listener.onJumpFailed("淘宝账号未绑定");
                    } else {
                        jumpToBuy(activity, listener);
                    }
                }

                @Override
                public void onAuthFailed(String message) {
                    listener.onJumpFailed(message);
                }
            });
            return;
        }
        activity.showLoadingDialog();
        new ItemConvertRequest(itemId, plat, 1, itemUrl, couponUrl, new BaseRequest.OnResponseCallback<ItemConvert>() {
            @Override
            public void onResponseSuccess(ItemConvert data) {
                activity.hideLoadingDialog();
                if (plat == 1) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.PARAM_URL, data.url);
                    intent.putExtra(WebViewActivity.PARAM_MODE, WebViewActivity.MODE_TAOBAO_PAGE);
                    activity.startActivity(intent);
                } else if (plat == 2) {
                    JDHelper.OpenUrl(activity, data.url);
                }
                listener.onJumpSuccess();
            }

            @Override
            public void onResponseFailed(int code, String message) {
                activity.hideLoadingDialog();
                listener.onJumpFailed(message);
            }
        }).request(activity);
    }
}
