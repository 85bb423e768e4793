package com.elbedex.module_login.ui.login

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.elbedex.module_base.BusManager
import com.elbedex.module_base.SdkAccount
import com.elbedex.module_base.utils.ToastUtils
import com.elbedex.module_login.LoginModel
import com.elbedex.module_login.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat login screen. The button asks WeChat for an auth code; WeChat answers through
 * wxapi.WXEntryActivity, which hands the code to LoginModel. When the login is saved
 * (BusManager.CODE_LOGIN_IN on the bus) this screen finishes with RESULT_OK.
 */
class LoginWxActivity : AppCompatActivity() {

    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, SdkAccount.WX_APP_KEY, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_wx)
        findViewById<Button>(R.id.btn_wx_login).setOnClickListener { wxLogin() }

        Bus.observe<Int>().subscribe {
            if (it == BusManager.CODE_LOGIN_IN) {
                setResult(RESULT_OK)
                finish()
            }
        }.registerInBus(this)
    }

    private fun wxLogin() {
        if (!api.isWXAppInstalled) {
            ToastUtils.show("未安装微信")
            return
        }
        api.registerApp(SdkAccount.WX_APP_KEY)
        val req = SendAuth.Req()
        req.scope = LoginModel.WX_SCOPE
        req.state = LoginModel.WX_STATE
        api.sendReq(req)
    }

    override fun onDestroy() {
        Bus.unregister(this)
        super.onDestroy()
    }
}
