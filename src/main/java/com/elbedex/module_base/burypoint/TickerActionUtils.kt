/*
 * Sends the "ticker" conversion event, carrying the app config's tickerPosition.
 */
package com.elbedex.module_base.burypoint

import com.bytedance.applog.AppLog
import com.elbedex.module_base.manager.AppConfigManager
import org.json.JSONObject

object TickerActionUtils {
    //转化打点
    fun tickerAction() {
        val jo = JSONObject()
        jo.put("tickerPosition", AppConfigManager.tickerPosition)
        AppLog.onEventV3("ticker", jo)
    }
}
