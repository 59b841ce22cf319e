// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan): how a page opens; Native asks for the
// Taobao app, which is not here, so pages open as H5 in the given WebView.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
