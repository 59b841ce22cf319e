// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan): the affiliate ids a page opens with;
// nothing is bought here, so they are not kept.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }
}
