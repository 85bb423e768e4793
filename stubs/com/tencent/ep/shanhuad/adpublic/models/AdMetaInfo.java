// Stand-in for the coral ad SDK's download ad (not served by any registry). A GDT-type ad carries
// mNativeUnifiedADData.
package com.tencent.ep.shanhuad.adpublic.models;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class AdMetaInfo {
    public String title;
    public String desc;
    public String icon;
    public NativeUnifiedADData mNativeUnifiedADData;
    private final AdDisplayModel adDisplayModel;

    public AdMetaInfo(String title, String desc, String icon, String packageName, String downloadUrl,
                      NativeUnifiedADData nativeUnifiedADData) {
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.mNativeUnifiedADData = nativeUnifiedADData;
        this.adDisplayModel = new AdDisplayModel(downloadUrl, packageName);
    }

    public String getDownLoadUrl() {
        return adDisplayModel.appDownloadUrl;
    }

    public String getPackageName() {
        return adDisplayModel.packageName;
    }

    public AdDisplayModel getAdDisplayModel() {
        return adDisplayModel;
    }

    @Override
    public String toString() {
        return "AdMetaInfo{title='" + title + "', desc='" + desc + "', packageName='" + getPackageName()
                + "', gdt=" + (mNativeUnifiedADData != null) + '}';
    }
}
