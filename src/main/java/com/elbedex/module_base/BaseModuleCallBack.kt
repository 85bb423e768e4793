package com.elbedex.module_base

import android.app.Application
import com.elbedex.module_base.base.IUser

/**
 * What the app hands to BaseManager.bind; each value is read when asked, so a changed setting
 * (base URL, token) takes effect at once.
 */
interface BaseModuleCallBack {
    val applicationContext: Application
    val isDebug: Boolean
    val baseUrl: String
    val token: String
    val userInfo: IUser
}
