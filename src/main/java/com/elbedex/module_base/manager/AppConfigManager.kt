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
 * last known config also holds on the next start. AppAdManger keeps its placement map the same way.
 */
object AppConfigManager {
    private const val TAG = "AppConfigManager"
    private const val KEY_APP_CONFIG = "app_config"

    //打点位置 (TickerPosition.value), 0 = 没有配置
    val tickerPosition: Int
        get() = storedSysVal(KEY_APP_CONFIG)?.optInt("tickerPosition", 0) ?: 0

    fun loadConfig() {
        loadSysVal(KEY_APP_CONFIG)
    }

    // Asks /sysEnt/getVal for the key and stores its data object under the same key.
    internal fun loadSysVal(key: String) {
        val params = HashMap<String, Any>()
        params["key"] = key
        RetrofitRequest.sendGetRequest("/sysEnt/getVal", params, object : Subscriber<JsonObject?>() {
            override fun onResult(t: JsonObject?) {
                if (t != null) {
                    MultiChannelSharedUtil.setParam(BaseManager.applicationContext, key, t.toString())
                }
            }
        })
    }

    // The stored data object of the key, null when none (or not JSON) is stored.
    internal fun storedSysVal(key: String): JSONObject? {
        val json = MultiChannelSharedUtil.getParam(BaseManager.applicationContext, key, "") as String
        if (json.isEmpty()) return null
        return try {
            JSONObject(json)
        } catch (e: Exception) {
            LogUtils.w(TAG, "bad $key: $json")
            null
        }
    }
}
