/*
 * Walks the WeChat login round trip without WeChat installed. A GameServer from TestSupport
 * answers the login call, LoginWxActivity is clicked, and WXEntryActivity is fed SendAuth replies
 * as WeChat would send them. A cancelled reply leaves the user logged out and the login screen
 * open. An approved code logs in user 10001, finishes the login screen with RESULT_OK and saves
 * the token to settings.
 */
package com.elbedex.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elbedex.TestSupport;
import com.elbedex.farmgame.wxapi.WXEntryActivity;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_login.ui.login.LoginWxActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

    @Test
    public void wxLoginAsksWeChatThenLogsInOnApprovedCodeOnly() throws Exception {
        GameServer server = TestSupport.startServer();
        ActivityController<LoginWxActivity> controller = Robolectric.buildActivity(LoginWxActivity.class).setup();
        LoginWxActivity login = controller.get();
        login.findViewById(R.id.btn_wx_login).performClick();
        // WeChat is absent on the test device, so the click shows the not-installed toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        answerAsWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // The cancel result reaches the login screen through the main looper, hence the idle
        // before the toast check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.INSTANCE.isLogin());

        answerAsWeChat(BaseResp.ErrCode.ERR_OK, "auth-code");
        // The code exchange completes later, so wait until the login screen finishes.
        TestSupport.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserManager.INSTANCE.isLogin());
        assertEquals(10001, UserManager.INSTANCE.getUserInfo().user_id);
        // what a restarted app reads back from the settings store
        assertEquals("stub-token-10001", MultiChannelSharedUtil.getParam(RuntimeEnvironment.getApplication(), "user_token", ""));
        // Destroy and stop so the activity and the server do not outlive the test.
        controller.destroy();
        server.stop();
    }

    private static void answerAsWeChat(int errCode, String code) {
        // Each answer uses a fresh WXEntryActivity, which must finish itself after handing on the
        // reply.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }
}
