// Stand-in for the coral ad SDK's download-stage reporting (not served by any registry): each
// stage is recorded in the Android log under the tag "CoralReport".
package com.tencent.ep.shanhuad.adpublic;

import android.util.Log;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

public final class ReportCenter {
    public static final String TAG = "CoralReport";

    private ReportCenter() {
    }

    /**
     * @param stage  startDownload, downloadFinish, installed or active
     * @param detail e.g. the apk path; may be null
     */
    public static void record(String stage, AdMetaInfo info, String detail) {
        Log.i(TAG, stage + " " + (info != null ? info.getPackageName() + " " + info.title : "null")
                + (detail != null ? " " + detail : ""));
    }
}
