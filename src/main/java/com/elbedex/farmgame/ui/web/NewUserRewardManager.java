/*
 * Drives the new-user red packet on the game page, holding the activity, the page's WebView and an
 * optional text config that the page may set at any time before the reward arrives.
 * showNewUserRewardDialog105 opens the first dialog, and its open callback either starts login or
 * posts to /game/newUserReward. A successful reply closes the first dialog, opens the result
 * dialog and calls the page's updateH5Info(1). destroy closes whichever dialog is still showing
 * and drops both references.
 */
package com.elbedex.farmgame.ui.web;

import android.content.Intent;
import android.text.TextUtils;

import com.elbedex.farmgame.ui.splash.GameActivity;
import com.elbedex.module_base.retrofit.RetrofitRequest;
import com.elbedex.module_base.retrofit.Subscriber;
import com.elbedex.module_base.utils.ToastUtils;
import com.elbedex.module_login.UserManager;
import com.elbedex.module_login.ui.login.LoginWxActivity;
import com.elbedex.module_login.ui.login.vo.NewUserRewardVo;
import com.elbedex.module_login.ui.login.vo.RegisterDialogTextConfigData;
import com.elbedex.module_login.view.NewUserRewardDialog;
import com.elbedex.module_login.view.RegisterOkDialog;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * New-user red packet for the game page: NewUserRewardDialog first; "open" sends a logged-out
 * user to login (request code 101), else claims the reward and shows RegisterOkDialog with the
 * page's configured texts, then tells the page to refresh.
 */
public class NewUserRewardManager {
    /**
     * Fallback texts, used field by field when configData is null or that field is empty.
     */
    private static final String DEFAULT_TITLE = "恭喜获得新人红包";
    private static final String DEFAULT_HINT = "红包已存入钱包，满额即可提现";
    private static final String DEFAULT_BTN_TEXT = "去提现";

    private GameActivity activity;
    private WebView webView;
    /**
     * Read only when the result dialog is built, so a config set after the first dialog opened
     * still applies.
     */
    private RegisterDialogTextConfigData configData;
    private NewUserRewardDialog newUserRewardDialog;
    private RegisterOkDialog registerOkDialog;

    public NewUserRewardManager(GameActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setRegisterDialogTextConfigData(RegisterDialogTextConfigData configData) {
        this.configData = configData;
    }

    public void showNewUserRewardDialog105() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A second call while the dialog is up is ignored, so repeated taps never stack dialogs.
        if (newUserRewardDialog != null && newUserRewardDialog.isShowing()) {
            return;
        }
        newUserRewardDialog = new NewUserRewardDialog(activity);
        newUserRewardDialog.setOnCallBack(new NewUserRewardDialog.OnCallBack() {
            @Override
            public void open() {
                // Login is checked at tap time; when logged in, the dialog stays open until a
                // successful reply, so after a failure the user can tap again.
                if (UserManager.INSTANCE.isLogin()) {
                    getNewUserReward();
                } else {
                    activity.startActivityForResult(new Intent(activity, LoginWxActivity.class), 101);
                    newUserRewardDialog.dismiss();
                }
            }
        });
        newUserRewardDialog.show();
    }

    private void getNewUserReward() {
        // The POST carries an empty body.
        RetrofitRequest.INSTANCE.sendPostRequest("/game/newUserReward", new HashMap<String, Object>(), new Subscriber<NewUserRewardVo>() {
            @Override
            public void onResult(NewUserRewardVo vo) {
                // The activity may have finished while the request was pending.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (newUserRewardDialog != null) {
                    newUserRewardDialog.dismiss();
                }
                // A null reply passes a null reward, which showRegisterOkDialog replaces from the
                // config or with "0".
                showRegisterOkDialog(vo != null ? vo.reward : null);
                if (webView != null) {
                    // A javascript: URL runs updateH5Info(1) inside the loaded page.
                    webView.loadUrl("javascript:updateH5Info(1)");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ToastUtils.show("领取失败，请检查网络");
            }

            @Override
            public void onAfterFailure(int result, String msg) {
                // Shows the server's message for a failure it reported.
                ToastUtils.show(msg);
            }
        });
    }

    private void showRegisterOkDialog(String reward) {
        String title = DEFAULT_TITLE;
        String hint = DEFAULT_HINT;
        String btnText = DEFAULT_BTN_TEXT;
        if (configData != null) {
            if (!TextUtils.isEmpty(configData.title)) {
                title = configData.title;
            }
            if (!TextUtils.isEmpty(configData.hint)) {
                hint = configData.hint;
            }
            if (!TextUtils.isEmpty(configData.btnText)) {
                btnText = configData.btnText;
            }
            // The config's reward is used only when the server sent none; for example, a null
            // server reward and config reward "0.3" show "0.3", and both empty show "0".
            if (TextUtils.isEmpty(reward)) {
                reward = configData.reward;
            }
        }
        registerOkDialog = new RegisterOkDialog(activity);
        registerOkDialog.setData(title, TextUtils.isEmpty(reward) ? "0" : reward, hint, RegisterOkDialog.TYPE_TIXIAN, btnText);
        registerOkDialog.show();
    }

    /**
     * After this, a late reply finds newUserRewardDialog null and skips dismissing it.
     */
    public void destroy() {
        if (newUserRewardDialog != null && newUserRewardDialog.isShowing()) {
            newUserRewardDialog.dismiss();
        }
        if (registerOkDialog != null && registerOkDialog.isShowing()) {
            registerOkDialog.dismiss();
        }
        newUserRewardDialog = null;
        registerOkDialog = null;
    }
}
