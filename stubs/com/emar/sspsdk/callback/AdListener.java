// Stand-in for the emar ad SDK (not served by any registry): callbacks of splash and interstitial ads.
package com.emar.sspsdk.callback;

import com.emar.sspsdk.bean.AdNativeInfoBean;

import java.util.List;

public interface AdListener {
    void onDataLoadSuccess(List<AdNativeInfoBean> list);

    void onDataLoadAdFailed(int code, String msg);

    void onAdViewShow();

    void onAdViewClick();

    void onAdClose();
}
