package com.elbedex.module_base.manager

import com.elbedex.module_base.BaseManager
import com.elbedex.module_base.retrofit.RetrofitRequest
import com.elbedex.module_base.retrofit.Subscriber
import com.elbedex.module_base.utils.LogUtils
import com.elbedex.module_base.utils.MultiChannelSharedUtil
import com.google.gson.JsonObject
import org.json.JSONObject

/**
 * App config from /sysEnt/getVal (key "app_config"), kept in the settings store as JSON so the
 * last known config also holds on the next start.
 */
object AppConfigManager {
    private const val TAG = "AppConfigManager"
    private const val KEY_APP_CONFIG = "app_config"

    //打点位置 (TickerPosition.value), 0 = 没有配置
    val tickerPosition: Int
        get() = storedConfig()?.optInt("tickerPosition", 0) ?: 0

    fun loadConfig() {
        val params = HashMap<String, Any>()
        params["key"] = KEY_APP_CONFIG
        RetrofitRequest.sendGetRequest("/sysEnt/getVal", params, object : Subscriber<JsonObject?>() {
            override fun onResult(t: JsonObject?) {
                if (t != null) {
                    MultiChannelSharedUtil.setParam(BaseManager.applicationContext, KEY_APP_CONFIG, t.toString())
                }
            }
        })
    }

    private fun storedConfig(): JSONObject? {
        val json = MultiChannelSharedUtil.getParam(BaseManager.applicationContext, KEY_APP_CONFIG, "") as String
        if (json.isEmpty()) return null
        return try {
            JSONObject(json)
        } catch (e: Exception) {
            LogUtils.w(TAG, "bad app config: $json")
            null
        }
    }
}
