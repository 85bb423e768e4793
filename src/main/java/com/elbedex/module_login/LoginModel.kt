/*
 * Sends the WeChat auth code as the "code" field of a POST to /user/wxLogin and handles the reply
 * in a Subscriber. A reply with a token is stored through UserManager before the bus event goes
 * out; server errors and network errors each end in a toast.
 */
package com.elbedex.module_login

import com.elbedex.module_base.BusManager
import com.elbedex.module_base.retrofit.RetrofitRequest
import com.elbedex.module_base.retrofit.Subscriber
import com.elbedex.module_base.utils.ToastUtils
import com.elbedex.module_login.ui.login.vo.LoginVo
import com.elbedex.module_login.ui.login.vo.UserVo

/**
 * Exchanges a WeChat auth code for the user and token. Success saves the login and sends
 * BusManager.loginIn(), on which the login screen finishes; failure shows the server's message.
 */
object LoginModel {
    /**
     * LoginWxActivity puts these two values into the SendAuth request as its scope and state.
     */
    const val WX_SCOPE = "snsapi_userinfo"
    const val WX_STATE = "farmgame_wx_login"

    fun wxLogin(code: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["code"] = code
        RetrofitRequest.sendPostRequest("/user/wxLogin", hashMap, object : Subscriber<LoginVo?>() {
            override fun onResult(t: LoginVo?) {
                val token = t?.token
                // A missing reply or an empty token counts as a failed login, so nothing is saved
                // and no bus event is sent.
                if (t == null || token.isNullOrEmpty()) {
                    ToastUtils.show("登录失败")
                    return
                }
                val userVo = UserVo()
                userVo.user_id = t.user_id
                userVo.nickname = t.nickname
                userVo.avatar = t.avatar
                // Saving comes before loginIn(), so listeners on the bus already see
                // UserManager.isLogin() return true.
                UserManager.saveLogin(token, userVo)
                BusManager.loginIn()
            }

            override fun onAfterFailure(result: Int, msg: String?) {
                ToastUtils.show(if (msg.isNullOrEmpty()) "登录失败" else msg)
            }

            override fun onFailure(t: Throwable?) {
                // The base handling runs first, then the network toast.
                super.onFailure(t)
                ToastUtils.show("登录失败，请检查网络")
            }
        })
    }
}
