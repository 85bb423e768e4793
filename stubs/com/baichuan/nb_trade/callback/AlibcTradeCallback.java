// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry): the result of opening a trade page.
package com.baichuan.nb_trade.callback;

public interface AlibcTradeCallback {
    void onFailure(int code, String msg);

    void onSuccess(int code);
}
