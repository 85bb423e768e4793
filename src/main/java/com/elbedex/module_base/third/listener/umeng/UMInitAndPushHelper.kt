package com.elbedex.module_base.third.listener.umeng

import android.app.Application
import android.content.Context
import com.elbedex.module_base.utils.AppUtils
import com.elbedex.module_base.utils.LogUtils
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback

/**
 * Umeng in two stages: umInit at app start (BaseManager.bind), realInit later (BaseManager.initDelay),
 * which registers for push and keeps the device token it hands back.
 */
class UMInitAndPushHelper {
    private val TAG = "UMInitAndPushHelper"

    private var deviceToken = ""

    fun umInit(app: Application, appKey: String, isDebug: Boolean) {
        UMConfigure.preInit(app, appKey, AppUtils.getAppChannel())
    }

    fun realInit(app: Application, appKey: String, msgSecret: String, isDebug: Boolean) {
        UMConfigure.init(app, appKey, AppUtils.getAppChannel(), UMConfigure.DEVICE_TYPE_PHONE, msgSecret)
        PushAgent.getInstance(app).register(object : UPushRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                this@UMInitAndPushHelper.deviceToken = deviceToken
                LogUtils.d(TAG, "推送注册成功 deviceToken: $deviceToken")
            }

            override fun onFailure(code: String?, msg: String?) {
                LogUtils.w(TAG, "推送注册失败 $code $msg")
            }
        })
    }

    // Empty until the push registration has answered.
    fun getDeviceToken(ctx: Context): String = deviceToken
}
