// Stand-in for the coral ad SDK's H5/app-detail callback (not served by any registry): the app
// implements it and hands it to TMSDKContext.init; the stand-in calls it when a download ad is tapped.
package com.tencent.ep.shanhuad.adpublic;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

public interface H5BrowserListener {
    void openH5(String url);

    void openAppDetailPage(AdMetaInfo info);
}
