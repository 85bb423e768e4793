/*
 * Keeps the token and the user as a Gson JSON string under two keys in MultiChannelSharedUtil.
 * isLogin is true exactly when the stored token is non-empty. logout writes empty strings, which
 * getToken and getUserInfo read back as "" and null.
 */
package com.elbedex.module_login

import com.elbedex.module_base.BaseManager
import com.elbedex.module_base.base.IUser
import com.elbedex.module_base.utils.MultiChannelSharedUtil
import com.elbedex.module_login.ui.login.vo.UserVo
import com.google.gson.Gson

/**
 * The logged-in user and token, kept in the settings store so they survive a restart.
 */
object UserManager : IUser {
    private const val KEY_TOKEN = "user_token"
    private const val KEY_USER_INFO = "user_info"

    override fun isLogin(): Boolean = getToken().isNotEmpty()

    fun getToken(): String {
        // The default "" covers a missing key, so a fresh install reads as logged out.
        return MultiChannelSharedUtil.getParam(BaseManager.applicationContext, KEY_TOKEN, "") as String
    }

    fun getUserInfo(): UserVo? {
        val json = MultiChannelSharedUtil.getParam(BaseManager.applicationContext, KEY_USER_INFO, "") as String
        // An empty string, after logout or before any login, means no user.
        if (json.isEmpty()) return null
        return Gson().fromJson(json, UserVo::class.java)
    }

    fun saveLogin(token: String, userInfo: UserVo) {
        MultiChannelSharedUtil.setParam(BaseManager.applicationContext, KEY_TOKEN, token)
        MultiChannelSharedUtil.setParam(BaseManager.applicationContext, KEY_USER_INFO, Gson().toJson(userInfo))
    }

    fun logout() {
        MultiChannelSharedUtil.setParam(BaseManager.applicationContext, KEY_TOKEN, "")
        MultiChannelSharedUtil.setParam(BaseManager.applicationContext, KEY_USER_INFO, "")
    }
}
