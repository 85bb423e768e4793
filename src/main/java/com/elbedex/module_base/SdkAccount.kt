/*
 * Holds SDK keys and app ids, which BaseManager reads for UM and AppLog setup. The init block runs
 * on first access to the object, after the "" initializers, and overwrites them.
 */
package com.elbedex.module_base

object SdkAccount {
    var TEA_KEY=""
        private set
    /**
     * Unlike the other fields, the two WX values have public setters and can be changed from
     * outside after init.
     */
    var WX_APP_KEY = ""
    var WX_APP_KEY_S = ""
    var MSSP_APP_ID=""
        private set
    var MSSP_TT_APP_ID = ""
        private set
    var MSSP_KEY = ""
        private set
    var UM_MSG_SECRET = ""
        private set
    var UM_APP_KEY  = ""
        private set
    var SHUMEI_APPID = ""
        private set
    var SMNUMBER = ""
        private set

    init {
        MSSP_KEY = "YOUR_MSSP_KEY"
        MSSP_APP_ID = "YOUR_MSSP_APP_ID"
        MSSP_TT_APP_ID = ""

        UM_APP_KEY = "YOUR_UM_APP_KEY" //友盟
        UM_MSG_SECRET = "YOUR_UM_MSG_SECRET"  //友盟
        SMNUMBER = "YOUR_SMNUMBER"

        SHUMEI_APPID ="YOUR_SHUMEI_APPID"//数美科技
        TEA_KEY = "YOUR_TEA_KEY"
        WX_APP_KEY = "YOUR_WX_APP_KEY"
        WX_APP_KEY_S = "YOUR_WX_APP_SECRET"
    }

}
