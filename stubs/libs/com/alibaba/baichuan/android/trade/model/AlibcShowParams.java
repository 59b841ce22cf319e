// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan): how AlibcTrade shows a page.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public OpenType openType;
    public String backUrl;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
}
