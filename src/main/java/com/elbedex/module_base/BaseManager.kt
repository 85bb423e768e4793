/*
 * Stores the host app's callback as the single source of context, debug flag, token, base URL and
 * user, and starts SDKs from it. bind must run first. It stores the callback and starts the ad
 * manager, Stetho and the clipboard helper in the main process only. In every process it then sets
 * up AppLog, the crash handler and the first stage of the UM helper. initDelay later runs that
 * helper's second stage with the message secret.
 */
package com.elbedex.module_base

import android.app.Application
import com.bytedance.applog.AppLog
import com.bytedance.applog.ILogger
import com.bytedance.applog.InitConfig
import com.elbedex.module_base.base.IUser
import com.elbedex.module_base.manager.ad.AppAdManger
import com.elbedex.module_base.third.listener.umeng.UMInitAndPushHelper
import com.elbedex.module_base.utils.AppUtils
import com.elbedex.module_base.utils.ClipboardUtil
import com.elbedex.module_base.utils.DeviceUtils
import com.elbedex.module_base.utils.LogUtils
import com.elbedex.module_base.utils.UnCeHandler
import com.facebook.stetho.Stetho

object BaseManager {
    private var TAG = "BaseManager"

    /**
     * lateinit: every getter below throws UninitializedPropertyAccessException if it is read
     * before bind.
     */
    private lateinit var moduleCallBack: BaseModuleCallBack
    var umInitAndPushHelper: UMInitAndPushHelper? = null
        private set

    fun bind(callBack: BaseModuleCallBack) {
        moduleCallBack = callBack
        val isMainProcess = AppUtils.isMainProgress(moduleCallBack.applicationContext)
        if (isMainProcess) {
            AppAdManger.getInstance().initSdk(moduleCallBack.applicationContext)
            AppAdManger.getInstance().loadAdPlaceIdConfig()
            Stetho.initializeWithDefaults(moduleCallBack.applicationContext)
            ClipboardUtil.init(moduleCallBack.applicationContext)
        }
        // Must come after moduleCallBack is assigned, because initFinder reads applicationContext
        // and isDebug through it.
        initFinder()
        //程序的错误日志收集
        UnCeHandler.getInstance(moduleCallBack.applicationContext).init()

        //初始化友盟 乱七八糟的
        umInitAndPushHelper = UMInitAndPushHelper().apply {
            umInit(
                moduleCallBack.applicationContext,
                SdkAccount.UM_APP_KEY,
                moduleCallBack.isDebug
            )
        }
    }


    fun initDelay() {
        // Before bind the helper is null, so the safe call skips the whole call, arguments
        // included, and moduleCallBack is never touched.
        umInitAndPushHelper?.realInit(
            moduleCallBack.applicationContext,
            SdkAccount.UM_APP_KEY,
            SdkAccount.UM_MSG_SECRET,
            moduleCallBack.isDebug
        )
    }






    private fun initFinder() {
        val config = InitConfig(SdkAccount.TEA_KEY, AppUtils.getAppChannel())
        config.uriConfig = 0
        config.versionMinor = DeviceUtils.getCurrentVersionName(applicationContext)
        // AppLog messages go to LogUtils only when the callback reports debug.
        if (isDebug) {
            config.logger = ILogger { s, _ -> LogUtils.d(TAG, s) }
        }

        AppLog.init(applicationContext, config)
    }


    fun getCallBack(): BaseModuleCallBack = moduleCallBack

    val applicationContext: Application
        get() = moduleCallBack.applicationContext
    val baseUrl: String
        get() = moduleCallBack.baseUrl
    val isDebug: Boolean
        get() = moduleCallBack.isDebug
    val token: String
        get() = moduleCallBack.token
    val iUser: IUser
        get() = moduleCallBack.userInfo
}
