// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan): the result of a finished trade; no trade
// finishes here, as nothing is bought.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
