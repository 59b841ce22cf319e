// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan): how AlibcTrade shows a page; the
// stand-in always shows H5 in the given WebView, so nothing is kept.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public void setOpenType(OpenType openType) {
    }

    public void setBackUrl(String backUrl) {
    }
}
