/*
 * Fetches a product's description pages from a Taobao h5 API and turns them into a list of image
 * URLs. The constructor builds an absolute URL and clears isWXTRequest. parseResponse overrides
 * the base parsing and walks the raw JSON by hand instead of binding it to a model class.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.exception.ParseDataException;
import com.melsarel.android.app.util.AliHelper;
import com.melsarel.android.app.util.JsonUtil;
import com.melsarel.android.app.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 获取淘宝商品详情图片
 */
@Deprecated
public class GetTaobaoDetailRequest extends BaseRequest<String[]> {
    public GetTaobaoDetailRequest(String alibcItemId, OnResponseCallback<String[]> onResponseCallback) {
        super(onResponseCallback, String[].class);
        // The item id is spliced into an already percent-encoded data query value, so it is sent
        // without any encoding of its own.
        this.url = "https://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0?data=%7b%27id%27%3a%27"+alibcItemId+"%27%2c%27type%27%3a%270%27%7d";
        isWXTRequest = false;
        isDemo = false;
    }

    @Override
    String[] getDemoData() {
        return new String[0];
    }

    @Override
    protected String[] parseResponse(String jsonString) throws ParseDataException {
        List<String> list = new LinkedList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optJSONObject returns null when a level is missing, so a missing data, wdescContent
            // or pages node throws a NullPointerException. The catch below turns that into a
            // ParseDataException.
            JSONArray pages = jsonObject.optJSONObject("data")
                    .optJSONObject("wdescContent").optJSONArray("pages");
            for (int i = 0; i < pages.length(); i++) {
                String imageUrl = AliHelper.GetImageUrl(pages.optString(i));
                if (!StringUtil.IsNullOrEmpty(imageUrl)) {
                    if (imageUrl.indexOf("//") == 0) {
                        list.add("http:" + imageUrl + "_600x600.jpg");
                    } else {
                        list.add(imageUrl);
                    }
                }
            }
        }catch (Exception e){
            // Any failure, including malformed JSON, is logged and rethrown as ParseDataException,
            // so callers see only one exception type.
            logE(e);
            throw new ParseDataException("解析結果失敗");
        }
        logD("淘宝详情图片"+JsonUtil.toJsonString(list));
        // The result keeps the order of the pages array. Entries whose image URL is null or empty
        // are dropped, so the array may be shorter than pages, or empty.
        return list.toArray(new String[]{});
    }
}
