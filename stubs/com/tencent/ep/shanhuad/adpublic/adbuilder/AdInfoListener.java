// Stand-in for the coral ad SDK's download-ad listener (not served by any registry).
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import java.util.List;

public interface AdInfoListener {
    void onAdLoaded(List<AdMetaInfo> adList);

    void onAdError(ADError error);

    /**
     * GDT download states: 4 download started, 8 download complete, 1 install complete.
     */
    void onGDTEventStatusChanged(int status);

    void onAdClick(NativeUnifiedADData data);

    void onAdShow();
}
