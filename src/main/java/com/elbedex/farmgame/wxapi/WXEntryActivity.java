package com.elbedex.farmgame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elbedex.module_base.SdkAccount;
import com.elbedex.module_base.utils.ToastUtils;
import com.elbedex.module_login.LoginModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls this class back (the OpenSDK requires <package>.wxapi.WXEntryActivity). An
 * approved SendAuth answer hands its code to the login exchange; anything else is a refused or
 * cancelled login and the login screen stays.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SdkAccount.INSTANCE.getWX_APP_KEY(), true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LoginModel.INSTANCE.wxLogin(((SendAuth.Resp) resp).code);
        } else {
            ToastUtils.show("登录已取消");
        }
        finish();
    }
}
