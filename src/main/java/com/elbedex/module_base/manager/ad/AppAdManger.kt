package com.elbedex.module_base.manager.ad

import android.app.Application
import com.elbedex.module_base.BaseManager
import com.elbedex.module_base.SdkAccount
import com.elbedex.module_base.retrofit.RetrofitRequest
import com.elbedex.module_base.retrofit.Subscriber
import com.elbedex.module_base.utils.LogUtils
import com.elbedex.module_base.utils.MultiChannelSharedUtil
import com.emar.sspsdk.sdk.EmarSdk
import com.google.gson.JsonObject
import org.json.JSONObject

/**
 * Starts the ad SDK and keeps the placement map (name -> id) loaded from /sysEnt/getVal
 * (key "ad_place_config") in the settings store.
 */
class AppAdManger private constructor() {

    companion object {
        private const val TAG = "AppAdManger"
        private const val KEY_AD_PLACE_CONFIG = "ad_place_config"
        private val adManger by lazy { AppAdManger() }

        fun getInstance(): AppAdManger = adManger
    }

    fun initSdk(app: Application) {
        EmarSdk.init(app, SdkAccount.MSSP_APP_ID, SdkAccount.MSSP_KEY)
    }

    fun loadAdPlaceIdConfig() {
        val params = HashMap<String, Any>()
        params["key"] = KEY_AD_PLACE_CONFIG
        RetrofitRequest.sendGetRequest("/sysEnt/getVal", params, object : Subscriber<JsonObject?>() {
            override fun onResult(t: JsonObject?) {
                if (t != null) {
                    MultiChannelSharedUtil.setParam(BaseManager.applicationContext, KEY_AD_PLACE_CONFIG, t.toString())
                }
            }
        })
    }

    /**
     * The placement id for an AppAdService name, "" when the map does not know it.
     */
    fun getAdPlaceId(name: String?): String {
        if (name.isNullOrEmpty()) return ""
        val json = MultiChannelSharedUtil.getParam(BaseManager.applicationContext, KEY_AD_PLACE_CONFIG, "") as String
        if (json.isEmpty()) return ""
        return try {
            JSONObject(json).optString(name, "")
        } catch (e: Exception) {
            LogUtils.w(TAG, "bad ad place config: $json")
            ""
        }
    }
}
