// Stand-in for the coral ad SDK's display model of an ad (not served by any registry).
package com.tencent.ep.shanhuad.adpublic.models;

public class AdDisplayModel {
    public String appDownloadUrl;
    public String packageName;

    public AdDisplayModel(String appDownloadUrl, String packageName) {
        this.appDownloadUrl = appDownloadUrl;
        this.packageName = packageName;
    }
}
