/*
 * Builds the JSON events for button clicks, view shows and free-form points and sends them through
 * AppLog. Null fields become "" so every key is present in each event. Click events carry fifteen
 * keys, view events five.
 */
package com.elbedex.module_base.burypoint

import android.content.Context
import com.bytedance.applog.AppLog
import org.json.JSONObject

/**
 * Sends the burying points through AppLog; every field of the vo goes into the event ("" when unset).
 */
object BuryingPointConstantUtils {

    /**
     * context is not read; only the vo's fields reach the event.
     */
    fun buttonClick(context: Context?, vo: BusyPointForClickVo) {
        val jo = JSONObject()
        jo.put("eventPage", vo.eventPage ?: "")
        jo.put("viewName", vo.viewName ?: "")
        jo.put("viewDisplayName", vo.viewDisplayName ?: "")
        jo.put("buttonId", vo.buttonId ?: "")
        jo.put("buttonDisplayName", vo.buttonDisplayName ?: "")
        jo.put("itemId", vo.itemId ?: "")
        jo.put("itemName", vo.itemName ?: "")
        jo.put("extraInfo", vo.extraInfo ?: "")
        jo.put("userLevel", vo.userLevel ?: "")
        jo.put("userGold", vo.userGold ?: "")
        jo.put("userVit", vo.userVit ?: "")
        jo.put("userMoney", vo.userMoney ?: "")
        jo.put("awardTypeId", vo.awardTypeId ?: "")
        jo.put("awardTypeName", vo.awardTypeName ?: "")
        jo.put("awardTypeNumber", vo.awardTypeNumber ?: "")
        AppLog.onEventV3("button_click", jo)
    }

    /**
     * Only the five fields of BusyPointForViewShow are sent under the view_show event name.
     */
    fun viewShow(context: Context, vo: BusyPointForViewShow) {
        val jo = JSONObject()
        jo.put("eventPage", vo.eventPage ?: "")
        jo.put("viewName", vo.viewName ?: "")
        jo.put("viewDisplayName", vo.viewDisplayName ?: "")
        jo.put("itemId", vo.itemId ?: "")
        jo.put("itemName", vo.itemName ?: "")
        AppLog.onEventV3("view_show", jo)
    }

    /**
     * The event name is the type appended to a prefix: type "farm" sends "burying_point_farm".
     */
    fun uploadBuryingPoint(jo: JSONObject, type: String) {
        AppLog.onEventV3("burying_point_$type", jo)
    }
}
