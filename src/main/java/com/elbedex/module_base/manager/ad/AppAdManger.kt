package com.elbedex.module_base.manager.ad

import android.app.Application
import com.elbedex.module_base.SdkAccount
import com.elbedex.module_base.manager.AppConfigManager
import com.emar.sspsdk.sdk.EmarSdk

/**
 * Starts the ad SDK and keeps the placement map (name -> id) loaded from /sysEnt/getVal
 * (key "ad_place_config") in the settings store.
 */
class AppAdManger private constructor() {

    companion object {
        private const val KEY_AD_PLACE_CONFIG = "ad_place_config"
        private val adManger by lazy { AppAdManger() }

        fun getInstance(): AppAdManger = adManger
    }

    fun initSdk(app: Application) {
        EmarSdk.init(app, SdkAccount.MSSP_APP_ID, SdkAccount.MSSP_KEY)
    }

    fun loadAdPlaceIdConfig() {
        AppConfigManager.loadSysVal(KEY_AD_PLACE_CONFIG)
    }

    /**
     * The placement id for an AppAdService name, "" when the map does not know it.
     */
    fun getAdPlaceId(name: String?): String {
        if (name.isNullOrEmpty()) return ""
        return AppConfigManager.storedSysVal(KEY_AD_PLACE_CONFIG)?.optString(name, "") ?: ""
    }
}
