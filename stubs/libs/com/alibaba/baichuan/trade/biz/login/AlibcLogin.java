// Stand-in for Alibaba Baichuan login (com.alibaba.baichuan): no Taobao sign-in happens here, so
// logging out always finds no session and succeeds.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public void logout(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onSuccess(0, null, null);
        }
    }
}
