// Stand-in for Alibaba Baichuan login (com.alibaba.baichuan): the outcome of a login call.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult, String openId, String userNick);

    void onFailure(int code, String msg);
}
