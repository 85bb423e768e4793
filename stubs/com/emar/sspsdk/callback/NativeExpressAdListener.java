// Stand-in for the emar ad SDK (not served by any registry): callbacks of the native express ad.
package com.emar.sspsdk.callback;

import com.emar.sspsdk.ads.view.EAdNativeExpressView;

public interface NativeExpressAdListener {
    void onAdLoaded(EAdNativeExpressView view);

    void onAdError(int code, String msg);
}
