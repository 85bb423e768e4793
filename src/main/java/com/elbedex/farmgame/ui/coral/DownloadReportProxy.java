/*
 * Forwards each stage of a coral download ad (start, finish, install and activation) to
 * ReportCenter.record with a fixed event name and the ad's metadata. Only the finish report also
 * passes the downloaded APK's path; the others pass null.
 */
package com.elbedex.farmgame.ui.coral;

import com.tencent.ep.shanhuad.adpublic.ReportCenter;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

/**
 * 珊瑚下载广告各阶段上报给珊瑚SDK
 */
class DownloadReportProxy {

    static void reportStartDownload(AdMetaInfo adMetaInfo) {
        ReportCenter.record("startDownload", adMetaInfo, null);
    }

    static void reportDownloadFinish(AdMetaInfo adMetaInfo, String apkFilePath) {
        ReportCenter.record("downloadFinish", adMetaInfo, apkFilePath);
    }

    static void reportInstalled(AdMetaInfo adMetaInfo) {
        ReportCenter.record("installed", adMetaInfo, null);
    }

    static void reportActive(AdMetaInfo adMetaInfo) {
        ReportCenter.record("active", adMetaInfo, null);
    }
}
