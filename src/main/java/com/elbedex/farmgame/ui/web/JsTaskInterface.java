/*
 * Connects the game's H5 page to native Android code. Page script calls the @JavascriptInterface
 * methods to open native screens and dialogs, record tracking events, read device and user data,
 * share content and play ads. Those calls do not run on the UI thread, so any view work is posted
 * through activity.runOnUiThread. Native code answers the page by loading javascript: URLs into
 * the shared WebView, for example signResult, progressDismiss, adShow, adClose or
 * redBagDialogDismiss. The rewarded-video flow spreads its state over several fields that are read
 * and written by showRewardAd, the ad listener and the loading dialog's dismiss listener.
 * onResume, onStop and onDestroy pass lifecycle events on to the helpers this object creates.
 */
package com.elbedex.farmgame.ui.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baichuan.nb_trade.callback.AlibcTradeCallback;
import com.elbedex.farmgame.GameApplication;
import com.elbedex.farmgame.baichuan.BaiC_SDK;
import com.elbedex.farmgame.jump.FunJumpUtils;
import com.elbedex.farmgame.ui.friend.FriendListActivity;
import com.elbedex.farmgame.ui.friend.FriendRuleActivity;
import com.elbedex.farmgame.ui.splash.GameActivity;
import com.elbedex.farmgame.ui.task.timerweb.TimerTaskWebActivity;
import com.elbedex.farmgame.view.DogDialog;
import com.elbedex.module_base.BaseManager;
import com.elbedex.module_base.BusManager;
import com.elbedex.module_base.burypoint.BuryingPointConstantUtils;
import com.elbedex.module_base.burypoint.BusyPageQuery;
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery;
import com.elbedex.module_base.burypoint.BusyPointForClickVo;
import com.elbedex.module_base.burypoint.BusyPointForViewShow;
import com.elbedex.module_base.burypoint.TickerActionUtils;
import com.elbedex.module_base.burypoint.TickerPosition;
import com.elbedex.module_base.config.RewardType;
import com.elbedex.module_base.dialog.RewardEgouGoodsQuanDialog;
import com.elbedex.module_base.dialog.RewardNoRedBagDialog;
import com.elbedex.module_base.dialog.RewardRedBagDialog;
import com.elbedex.module_base.dialog.RewardRedBagTwentyDialog;
import com.elbedex.module_base.dialog.ShowProgressDialog;
import com.elbedex.module_base.dialog.loading.CustomProgressDialog;
import com.elbedex.module_base.manager.AppConfigManager;
import com.elbedex.module_base.manager.ad.AppAdManger;
import com.elbedex.module_base.net.BaseModuleNet;
import com.elbedex.module_base.third.listener.abs.AbsAdListener;
import com.elbedex.module_base.third.listener.abs.AbsRewardAdListener;
import com.elbedex.module_base.third.listener.umeng.ShareContentType;
import com.elbedex.module_base.third.listener.umeng.ShareContentVo;
import com.elbedex.module_base.utils.AppUtils;
import com.elbedex.module_base.utils.DeviceUtils;
import com.elbedex.module_base.utils.LogUtils;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_base.utils.ScreenUtils;
import com.elbedex.module_base.utils.SimpleRewardVideoAdUtils;
import com.elbedex.module_base.utils.StringUtils;
import com.elbedex.module_base.utils.ToastUtils;
import com.elbedex.module_base.view.share.BottomShareDialog;
import com.elbedex.module_login.UserManager;
import com.elbedex.module_login.ui.login.LoginWxActivity;
import com.elbedex.module_login.ui.login.vo.RegisterDialogTextConfigData;
import com.elbedex.module_login.ui.signin.SignInHelper;
import com.eightbitlab.rxbus.Bus;
import com.emar.sspsdk.ads.SdkInterstitialNativeAd;
import com.emar.sspsdk.ads.SdkRewardVideoAd;
import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.emar.sspsdk.bean.AdNativeInfoBean;
import com.ishumei.smantifraud.SmAntiFraud;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is tied to one GameActivity and one WebView. The reward-ad fields below belong to
 * the instance, so only one rewarded-video request per bridge can hold the load gate at a time.
 */
public class JsTaskInterface {
    //===start  激励视频 =======
    private static final String TAG = "EmarAdLog_JsTaskInterface";
    /**
     * The rewarded-video ad is reused across showRewardAd calls. It is created when null and
     * otherwise pointed at the new place with setAdPlaceId. It is destroyed and cleared on close
     * or error, so the request after either of those builds a fresh instance.
     */
    private SdkRewardVideoAd sdkRewardVideoAd132;
    /**
     * Gate against overlapping loads. showRewardAd goes on only if it flips this from true to
     * false. Throttling, show, click, close, error, verified reward and dialog dismiss each set it
     * back to true, and any one of them lets the next request through.
     */
    private AtomicBoolean isCanLoadRewardAd132 = new AtomicBoolean(true);
    /**
     * Ad place id of the latest request. Every adShow, adClick, adClose, adFail and adPlayComplete
     * notification reads this field rather than the method parameter.
     */
    private String rewardAdAdId132;
    /**
     * Loading dialog shown while the ad loads. onDismissListener132 is attached to it, so the page
     * hears about every kind of dismissal.
     */
    private CustomProgressDialog rewardAdProgressDialog132;
    /**
     * Limits the click report and the adClick notification to one per request. It is reset to
     * false before each load.
     */
    protected AtomicBoolean isReportClickMark3 = new AtomicBoolean(false);
    /**
     * Set to true by the dismiss listener. A load callback that finds it true skips show() and
     * only releases isStartSHow. It is reset to false when a new load begins.
     */
    private boolean isDismiss132 = false;
    /**
     * Makes sure only one of onAdLoad and onCacheVideoFinish schedules show(): the first to move
     * it from false to true wins. onAdViewShow, onAdClose, onAdError, onRewardVerify and the
     * dismiss listener clear it again.
     */
    private AtomicBoolean isStartSHow = new AtomicBoolean(false);
    /**
     * Value sent to the page by progressDismiss. It is 0 from the start of a load, which also
     * covers a user cancel. It becomes 1 just before an error closes the dialog, and 2 just before
     * a successful load closes the dialog to show the ad.
     */
    private int rewardAdStatus132 = 0;
    //===end  激励视频 =======

    private GameActivity activity;
    /**
     * Target of every javascript: callback. Each callback checks it for null before loading a URL.
     */
    private WebView webView;
    /**
     * A new helper is created on every signInPop. Only the latest one gets onResume, onStop and
     * onDestroy.
     */
    private SignInHelper signInHelper;

    /**
     * Stays non-null from creation in showInterstitial1080 until onAdClose. While it is set, later
     * calls reuse it instead of requesting another ad.
     */
    private SdkInterstitialNativeAd interstitialNativeAd;

    /**
     * Created lazily by whichever of showNewUserRewardDialog105 and
     * setRegisterDialogTextConfigData runs first. Both then share it, and onDestroy destroys it.
     */
    private NewUserRewardManager newUserRewardManager;


    /**
     * Only stores the activity and WebView. Helpers, ads and dialogs are created later, when the
     * page calls in.
     */
    public JsTaskInterface(GameActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    // 图片地址
    @JavascriptInterface
    public String getImgByName(String name) {
        // Looks up an image under assets/game/. For name "a.png" the path is game/a.png.
        String path = "game/" + name;
        try {
            // The asset is opened and closed straight away only to prove it exists. If it does not
            // exist, open throws and control goes to the catch block.
            activity.getAssets().open(path).close();
            return "file:///android_asset/" + path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a missing file, gives script a null result after the stack trace is
        // printed.
        return null;
    }

    // 点击 好友模块调用
    @JavascriptInterface
    public void getFriendsList() {
        // Opens the friend list with no extras, unlike onStealBack, which passes the friend to
        // open.
        Intent intent = new Intent(activity, FriendListActivity.class);
        activity.startActivity(intent);
    }


    // 点击偷菜进入好友模块调用
    @JavascriptInterface
    public void onStealBack(int id) {
        Intent intent = new Intent(activity, FriendListActivity.class);
        // The friend's id is passed as the int extra "userId".
        intent.putExtra("userId", id);
        // Started with GameActivity's own startActivityNoAnimo instead of the plain startActivity
        // used by getFriendsList.
        activity.startActivityNoAnimo(intent);
    }

    // 点击 好友模块攻略调用
    @JavascriptInterface
    public void onGongLue() {
        Intent intent = new Intent(activity, FriendRuleActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Script may call this, but the body is empty, so nothing happens.
     */
    @JavascriptInterface
    public void onStealBackHome() {
    }

    // 点击 狗
    @JavascriptInterface
    public void onDogClick() {
        // Each tap builds and shows a new dialog instance.
        new DogDialog(activity).show();
    }

    // 跳转到登录页，登录完成后回调页面
    @JavascriptInterface
    public void goLoginActivity() {
        Intent intent = new Intent(activity, LoginWxActivity.class);
        // Request code 101 marks the login result when it comes back to the activity.
        activity.startActivityForResult(intent, 101);
    }

    @JavascriptInterface
    public void guideFinished() {
        // The guide-done flag is stored per user: user id 42 gives key_guide_42, so another
        // account on the same device still sees the guide. getUserInfo() must return a non-null
        // user here.
        final String key = "key_guide_" + UserManager.INSTANCE.getUserInfo().user_id;
        MultiChannelSharedUtil.setParam(activity, key, true);
        // The flag is saved first, then the activity is told the guide is over.
        activity.guideCallBack();
    }
    @JavascriptInterface
    public void showFirstAward() {
        // Hands the call straight to the activity. No thread switch or activity state check is
        // done here.
        activity.showFirstAward();
    }

    /**
     * 打点，记录当前页面用户可见的项目
     *
     * @param viewName   控件名字
     * @param viewDisplayName  控件对外显示名字
     * @param itemId  项目id
     * @param itemName 项目名称
     */
    @JavascriptInterface
    public void viewShowEventAllParams(String viewName, String viewDisplayName, String itemId, String itemName) {
        // The page name is taken from the activity class, so nothing is recorded when activity is
        // null.
        if (activity != null) {
            // The view name and display name go in as a two-element array, and the item id and
            // name are set afterwards.
            BusyPointForViewShow createBusyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(new String[]{viewName, viewDisplayName}
                    , activity.getClass());
            createBusyPointForViewShow.setItemId(itemId);
            createBusyPointForViewShow.setItemName(itemName);
            BuryingPointConstantUtils.INSTANCE.viewShow(activity, createBusyPointForViewShow);
        }
    }

    /**
     * 打点，记录一个控件的点击事件
     *
     * @param viewName           控件名称
     * @param viewDisplayName    控件对外显示的名称
     * @param btnId              按钮ID
     * @param btnDisplayName     按钮对外显示的名称
     * @param itemId             物品id
     * @param itemName           物品名称
     * @param userLevel          用户等级
     * @param userGold           用户铜钱
     * @param userVit            用户体力
     * @param userMoney          用户红包
     * @param awardTypeId        奖励类型id
     * @param awardTypeName      奖励类型名称
     * @param awardTypeNumber    奖励类型数量
     */
    @JavascriptInterface
    public void buttonEventAllParams(String viewName, String viewDisplayName,String btnId, String btnDisplayName,
                                     String itemId, String itemName,
                                     String userLevel, String userGold, String userVit, String userMoney,
                                     String awardTypeId, String awardTypeName, String awardTypeNumber) {
        // Every argument is copied into the click record exactly as received. Null or empty
        // strings are passed through unchanged, and there is no parsing or range checking.
        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo();
        // The event page is looked up from the activity class, the same way as for view-show
        // events.
        String queryPage = BusyPageQuery.INSTANCE.queryPage(activity.getClass());
        busyPointForClickVo.setEventPage(queryPage);
        busyPointForClickVo.setViewName(viewName);
        busyPointForClickVo.setViewDisplayName(viewDisplayName);
        busyPointForClickVo.setButtonId(btnId);
        busyPointForClickVo.setButtonDisplayName(btnDisplayName);
        busyPointForClickVo.setItemId(itemId);
        busyPointForClickVo.setItemName(itemName);
        busyPointForClickVo.setUserLevel(userLevel);
        busyPointForClickVo.setUserGold(userGold);
        busyPointForClickVo.setUserVit(userVit);
        busyPointForClickVo.setUserMoney(userMoney);
        busyPointForClickVo.setAwardTypeId(awardTypeId);
        busyPointForClickVo.setAwardTypeName(awardTypeName);
        busyPointForClickVo.setAwardTypeNumber(awardTypeNumber);
        BuryingPointConstantUtils.INSTANCE.buttonClick(activity, busyPointForClickVo);
    }

    @JavascriptInterface
    public String getDeviceToken() {
        // Same push device token that getDeviceInfo includes under UMDeviceToken.
        return BaseManager.INSTANCE.getUmInitAndPushHelper().getDeviceToken(activity);
    }

    @JavascriptInterface
    public void toNativePage(String builder) {
        FunJumpUtils.Companion.jumpActivity(activity, builder);
    }

    // 个人中心页面获取token
    @JavascriptInterface
    public String getToken() {
        // Returns the stored login token as is. What a logged-out state returns is decided by
        // UserManager.
        return UserManager.INSTANCE.getToken();
    }

    /**
     * 分享
     * @param title
     * @param des
     * @param url
     * @param iconUrl
     */
    @JavascriptInterface
    public void shareBottomDialogH5(String title, String des, String url, String iconUrl) {
        // An empty imgUrl makes shareBottomDialog take the H5 branch, which requires a non-empty
        // url.
        shareBottomDialog(title, des, url, iconUrl, "");
    }
    @JavascriptInterface
    public void shareBottomDialogImg(String imgUrl) {
        // Only the image URL is set, so shareBottomDialog takes the image branch.
        shareBottomDialog("", "", "", "", imgUrl);
    }
    @JavascriptInterface
    public void shareBottomDialog(String title, String des, String url, String iconUrl, String imgUrl) {
        // The image takes priority: when imgUrl is non-empty, title, des, url and iconUrl are all
        // ignored.
        if (!StringUtils.isEmpty(imgUrl)) {
            BottomShareDialog bottomShareDialog = new BottomShareDialog(activity);
            ShareContentVo shareContentVo = new ShareContentVo();
            // Image shares carry only the image URL in the content object.
            shareContentVo.setShareContentType(ShareContentType.IMAGE);
            shareContentVo.setImage(imgUrl);
            bottomShareDialog.setShareContentVo(shareContentVo);
            bottomShareDialog.show();
        } else {
            // If both imgUrl and url are empty, no dialog is shown and the call has no effect.
            if (!StringUtils.isEmpty(url)) {
                BottomShareDialog bottomShareDialog = new BottomShareDialog(activity);
                ShareContentVo shareContentVo = new ShareContentVo();
                // H5 shares carry the link plus the title, description and icon, which may be
                // empty.
                shareContentVo.setShareContentType(ShareContentType.H5);
                shareContentVo.setH5Url(url);

                shareContentVo.setTitle(title);
                shareContentVo.setDes(des);
                shareContentVo.setIconUrl(iconUrl);
                bottomShareDialog.setShareContentVo(shareContentVo);
                bottomShareDialog.show();
            }
        }

    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // All fields go into one JSON object. If a put throws, the exception is printed and the
        // fields added before it are still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appChannel", AppUtils.getAppChannel());
            // Both the numeric version code and the version name are sent, read from the
            // application context.
            jsonObject.put("appVersion", DeviceUtils.getCurrentVersionCode(GameApplication.getApplication()));
            jsonObject.put("appVersionName", DeviceUtils.getCurrentVersionName(GameApplication.getApplication()));
            // Fixed platform code 1, sent on every call.
            jsonObject.put("appPlatform", 1);
            // Same device id that getDeviceShuMeiId returns on its own.
            jsonObject.put("shumeiId", SmAntiFraud.getDeviceId());
            jsonObject.put("UMDeviceToken", BaseManager.INSTANCE.getUmInitAndPushHelper().getDeviceToken(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    
    @JavascriptInterface
    public String getDeviceShuMeiId() {
        // Returns the device id from the anti-fraud SDK without wrapping it in JSON.
        return SmAntiFraud.getDeviceId();
    }
    
    // 任务中心签到
    @JavascriptInterface
    public void signInPop() {
        // A new helper replaces any earlier one, so lifecycle forwarding only reaches the latest
        // dialog's helper.
        signInHelper = new SignInHelper();

        signInHelper.showSignInDialog(activity, new SignInHelper.SignInResultCallBack() {
            @Override
            public void signInResult(int signDay) {
                if (null != webView) {
                    // Tells the page which sign-in day was reached. Day 3, for example, loads
                    // javascript:signResult(3).
                    webView.loadUrl("javascript:signResult(" + signDay + ")");
                }
            }

            @Override
            public void boxRewardResult(int result) {
                if (null != webView) {
                    // Only a box result of 0 refreshes the page, through updateH5Info(1). Any
                    // other result sends nothing to the page.
                    if (result == 0) {
                        webView.loadUrl("javascript:updateH5Info(1)");
                    }
                }
            }
        });

    }

    @JavascriptInterface
    public String getAdIdValue(String adName) {
        // A null or empty name returns "" without asking the ad manager. Other names are passed to
        // getAdPlaceId unchanged.
        return TextUtils.isEmpty(adName) ? "" :
                AppAdManger.Companion.getInstance().getAdPlaceId(adName);
    }

    /**
     * Loads and plays a rewarded video for the page. On the UI thread it takes the load gate,
     * refuses if the replay interval has not passed, shows a loading dialog, installs a listener
     * and starts loading. The listener reports each stage to the page through the notify methods.
     * When type is 1 and the reward is verified, it claims the server task reward for mark.
     */
    @JavascriptInterface
    public void showRewardAd(String adId, int type, String mark) {
        LogUtils.w(TAG, "=======================================adId:" + adId + "===============type:" + type + "  sdkRewardVideoAd132:" + sdkRewardVideoAd132);
        // This first tracking event is recorded on the calling thread before any check, so it is
        // logged even when the activity is finishing.
        BusyPointForClickVo createBusyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG_H5_LOAD_AD, (activity != null ? activity.getClass() : null));
        createBusyPointForClickVo.setItemId(adId);
        createBusyPointForClickVo.setItemName("进入showRewardAd方法");
        BuryingPointConstantUtils.INSTANCE.buttonClick(activity, createBusyPointForClickVo);

        try {
            if (activity != null && !activity.isFinishing()) {
                // Saved before posting to the UI thread. The listener later reads this field, not
                // adId, when it notifies the page.
                rewardAdAdId132 = adId;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Second tracking event, recorded on the UI thread before the gate is
                        // tested.
                        BusyPointForClickVo createBusyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG_H5_LOAD_AD, (activity != null ? activity.getClass() : null));
                        createBusyPointForClickVo.setItemId(adId);
                        createBusyPointForClickVo.setItemName("准备判断是否弹激励视频");
                        BuryingPointConstantUtils.INSTANCE.buttonClick(activity, createBusyPointForClickVo);
                        // While the gate is closed, another call does nothing further: no toast,
                        // no dialog and no page notification.
                        if (isCanLoadRewardAd132.compareAndSet(true, false)) {
                            // playSpace is the wait still left, in the seconds unit shown in the
                            // toast. A value of 12 gives a toast asking the user to retry in 12
                            // seconds. Zero or less lets the load go ahead.
                            int playSpace = SimpleRewardVideoAdUtils.playVideoAdRemainSpace();
                            if (playSpace > 0) {
                                ToastUtils.showCenterToastShort("不能频繁观看视频，请" + playSpace + "秒后继续");
                                // The gate is reopened so a later call can try again once the
                                // interval has passed.
                                isCanLoadRewardAd132.set(true);
                                return;
                            }
                            // Reset before the dialog appears, so a user cancel during loading
                            // reports 0 to the page.
                            rewardAdStatus132 = 0;
                            rewardAdProgressDialog132 = ShowProgressDialog.showProgressDialog(activity, "正在加载", true);
                            // The dismiss listener is attached before the load starts, so every
                            // dismissal path (cancel, error or successful load) updates the flags
                            // and calls progressDismiss.
                            rewardAdProgressDialog132.setOnDismissListener(onDismissListener132);
                            // Clears any cancel left over from the previous request.
                            isDismiss132 = false;
                            // A previous instance survives only if that request neither closed nor
                            // errored. Otherwise a new one is built for the current place.
                            if (sdkRewardVideoAd132 == null) {
                                sdkRewardVideoAd132 = new SdkRewardVideoAd(activity, rewardAdAdId132);
                            } else {
                                sdkRewardVideoAd132.setAdPlaceId(rewardAdAdId132);
                            }
                            // Allows one click report for this request.
                            isReportClickMark3.set(false);
                            sdkRewardVideoAd132.setRewardAdListener(new AbsRewardAdListener() {
                                @Override
                                public void onAdViewShow(int s) {
                                    super.onAdViewShow(s);
                                    // Shown is reported to the server as operation 1, and a click
                                    // as operation 2.
                                    BaseModuleNet.reportAdOperational(1);
                                    // Once the ad is on screen a new request may start.
                                    isCanLoadRewardAd132.set(true);
                                    // 通知H5广告显示
                                    notifyAdShow(rewardAdAdId132);
                                    // Cleared so that a later load callback for the next request
                                    // can schedule a show.
                                    isStartSHow.set(false);

                                    BusyPointForClickVo createBusyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG_H5_LOAD_AD, (activity != null ? activity.getClass() : null));
                                    createBusyPointForClickVo.setItemId(adId);
                                    createBusyPointForClickVo.setItemName("广告展现");
                                    BuryingPointConstantUtils.INSTANCE.buttonClick(activity, createBusyPointForClickVo);

                                }

                                @Override
                                public void onAdLoad() {
                                    //广告加载成功
                                    super.onAdLoad();
                                    if (activity != null && !activity.isFinishing()) {
                                        // Whichever of onAdLoad and onCacheVideoFinish arrives
                                        // first schedules the show. The other one finds the flag
                                        // already true and schedules nothing.
                                        if (isStartSHow.compareAndSet(false, true)) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // A dismissed loading dialog means the user
                                                    // cancelled, so the ad is not shown and the show
                                                    // flag is released for the next request.
                                                    if (!isDismiss132) {
                                                        if (rewardAdProgressDialog132 != null && rewardAdProgressDialog132.isShowing()) {
                                                            // Set to 2 before dismissing so that the dismiss
                                                            // listener's progressDismiss reports a successful
                                                            // load.
                                                            rewardAdStatus132 = 2;
                                                            ShowProgressDialog.dismissProgressDialog(rewardAdProgressDialog132);
                                                        }
                                                        // The gate reopens just before playback starts.
                                                        isCanLoadRewardAd132.set(true);
                                                        if (sdkRewardVideoAd132 != null) {
                                                            // Shown only if the instance still exists. If a
                                                            // close or error has cleared it, the show flag is
                                                            // released instead.
                                                            sdkRewardVideoAd132.show(activity);
                                                        } else {
                                                            isStartSHow.set(false);
                                                        }
                                                    } else {
                                                        isStartSHow.set(false);
                                                    }
                                                }
                                            });
                                        }
                                        BusyPointForClickVo createBusyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG_H5_LOAD_AD, (activity != null ? activity.getClass() : null));
                                        createBusyPointForClickVo.setItemId(adId);
                                        createBusyPointForClickVo.setItemName("广告加载完成");
                                        // The extra info records whether a show was scheduled, as
                                        // the string "true" or "false".
                                        createBusyPointForClickVo.setExtraInfo("" + isStartSHow.get());
                                        BuryingPointConstantUtils.INSTANCE.buttonClick(activity, createBusyPointForClickVo);

                                    }
                                }

                                @Override
                                public void onAdViewClick() {
                                    // 点击量
                                    if (isReportClickMark3.compareAndSet(false, true)) {
                                        BaseModuleNet.reportAdOperational(2);
                                        isCanLoadRewardAd132.set(true);
                                        // 通知H5广告点击
                                        notifyAdClick(rewardAdAdId132);
                                    }
                                }

                                @Override
                                public void onAdClose() {
                                    // Saving the close time starts the replay interval that
                                    // playVideoAdRemainSpace checks on the next showRewardAd.
                                    MultiChannelSharedUtil.setParam(BaseManager.INSTANCE.getApplicationContext(), SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE,
                                            System.currentTimeMillis());
                                    LogUtils.d(TAG, "==========onAdClose()=========");
                                    // Both gates reopen on close, so a new request can start at
                                    // once, subject to the interval.
                                    isCanLoadRewardAd132.set(true);
                                    isStartSHow.set(false);
                                    if (BaseManager.INSTANCE.isDebug()) {
                                        // Debug builds alone show a close toast.
                                        ToastUtils.showLong("激励视频关闭..");
                                    }
                                    // 通知H5广告关闭
                                    notifyAdClose(rewardAdAdId132);

                                    // The instance is destroyed and dropped, so the next request
                                    // builds a new one.
                                    destroySdkRewardVideoAd(sdkRewardVideoAd132);
                                    sdkRewardVideoAd132 = null;
                                    // Audio resume is sent here on the callback thread, and again
                                    // in notifyAdClose on the UI thread.
                                    Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);

                                    BusyPointForClickVo createBusyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG_H5_LOAD_AD, (activity != null ? activity.getClass() : null));
                                    createBusyPointForClickVo.setItemId(adId);
                                    createBusyPointForClickVo.setItemName("广告关闭");
                                    BuryingPointConstantUtils.INSTANCE.buttonClick(activity, createBusyPointForClickVo);

                                }

                                @Override
                                public void onAdError(int code, String s) {
                                    super.onAdError(code, s);
                                    // An error reopens both gates so the page can retry.
                                    isCanLoadRewardAd132.set(true);
                                    isStartSHow.set(false);
                                    // Status 1 is set before the dialog closes, so the dismiss
                                    // listener tells the page that loading failed. If the dialog
                                    // was already gone, no progressDismiss follows.
                                    if (rewardAdProgressDialog132 != null && rewardAdProgressDialog132.isShowing()) {
                                        rewardAdStatus132 = 1;
                                        ShowProgressDialog.dismissProgressDialog(rewardAdProgressDialog132);
                                    }

                                    if (BaseManager.INSTANCE.isDebug()) {
                                        ToastUtils.showLong("激励视频error..");
                                    }
                                    // The page's adFail goes out before the instance is destroyed.
                                    notifyAdFail(rewardAdAdId132);
                                    // The failed instance is released, so the next request starts
                                    // clean.
                                    destroySdkRewardVideoAd(sdkRewardVideoAd132);
                                    sdkRewardVideoAd132 = null;

                                    BusyPointForClickVo createBusyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG_H5_LOAD_AD, (activity != null ? activity.getClass() : null));
                                    createBusyPointForClickVo.setItemId(adId);
                                    // The SDK's error message is appended to the item name. The
                                    // error code itself is not recorded.
                                    createBusyPointForClickVo.setItemName("广告错误，错误信息 s:" + s);
                                    BuryingPointConstantUtils.INSTANCE.buttonClick(activity, createBusyPointForClickVo);
                                }

                                @Override
                                public void onCacheVideoFinish() {
                                    //广告视频将要播放
                                    if (activity != null && !activity.isFinishing()) {
                                        // Same first-wins rule as in onAdLoad. This path calls
                                        // show() on the instance directly.
                                        if (isStartSHow.compareAndSet(false, true)) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Skipped when the user dismissed the loading dialog
                                                    // first.
                                                    if (!isDismiss132) {
                                                        if (rewardAdProgressDialog132 != null && rewardAdProgressDialog132.isShowing()) {
                                                            rewardAdStatus132 = 2;
                                                            ShowProgressDialog.dismissProgressDialog(rewardAdProgressDialog132);
                                                        }
                                                        // The gate reopens just before playback starts.
                                                        isCanLoadRewardAd132.set(true);
                                                        sdkRewardVideoAd132.show(activity);
                                                    } else {
                                                        isStartSHow.set(false);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                    if (activity != null && !activity.isFinishing()) {
                                        // Cleared on the callback thread before the UI work is
                                        // posted.
                                        isStartSHow.set(false);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                isCanLoadRewardAd132.set(true);
                                                // Only type 1 claims a server task reward, keyed by
                                                // mark. Every type still gets adPlayComplete.
                                                if (type == 1) {
                                                    getRewardAdWithTask(mark);
                                                }
                                                if (BaseManager.INSTANCE.isDebug()) {
                                                    ToastUtils.showLong("激励视频有效..");
                                                }
                                                // 通知H5广告播放完毕
                                                notifyAdPlayComplete(rewardAdAdId132);
                                            }
                                        });

                                        BusyPointForClickVo createBusyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG_H5_LOAD_AD, (activity != null ? activity.getClass() : null));
                                        createBusyPointForClickVo.setItemId(adId);
                                        createBusyPointForClickVo.setItemName("广告有效");
                                        // The extra info shows the show flag after it was cleared,
                                        // normally "false".
                                        createBusyPointForClickVo.setExtraInfo("" + isStartSHow.get());
                                        BuryingPointConstantUtils.INSTANCE.buttonClick(activity, createBusyPointForClickVo);

                                    }
                                }
                            });

                            //展示激励视频前，首先显示toast
                            SimpleRewardVideoAdUtils.playBeforeToast();
                            // The listener is already installed when loading starts.
                            sdkRewardVideoAd132.loadAd();

                            // Tracking for the start of loading is recorded after loadAd has been
                            // called.
                            BusyPointForClickVo createBusyPointForClickVo2 = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG_H5_LOAD_AD, (activity != null ? activity.getClass() : null));
                            createBusyPointForClickVo2.setItemId(adId);
                            createBusyPointForClickVo2.setItemName("开始加载广告");
                            BuryingPointConstantUtils.INSTANCE.buttonClick(activity, createBusyPointForClickVo2);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载进度框关闭时重置激励视频状态并通知H5
     */
    private DialogInterface.OnDismissListener onDismissListener132 = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Marks the request as cancelled so a later load callback skips show(). It also
            // reopens both gates. This runs for programmatic dismissals as well as user ones.
            isDismiss132 = true;
            isStartSHow.set(false);
            isCanLoadRewardAd132.set(true);
            // Reports the current rewardAdStatus132 to the page.
            progressDismiss();
        }
    };

    //访问任务回调
    private void getRewardAdWithTask(String mark) {
        // The second argument is null, so this code does nothing with the server's reply.
        BaseModuleNet.getTaskReward(mark, null);
    }

    // 通知H5进度条关闭
    private void progressDismiss() {
        // The status is read when the posted block runs. After a successful load, for example, the
        // page receives javascript:progressDismiss(2).
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != webView) {
                    webView.loadUrl("javascript:progressDismiss(" + rewardAdStatus132 + ")");
                }
            }
        });
    }

    // 将广告位ID转换为JS参数：数字原样传递，其余按字符串传递
    private static String toJsArg(String value) {
        // null turns into the JS literal null.
        if (value == null) {
            return "null";
        }
        // Integers and decimals such as 123, -5 or 1.5 are passed bare as JS numbers. "007" also
        // matches and reaches script as the number 7. Forms like 1e5 or +3 do not match and are
        // quoted.
        if (value.matches("-?\\d+(\\.\\d+)?")) {
            return value;
        }
        // Any other text is quoted and escaped by JSONObject.quote, so "ab\"c" arrives as one JS
        // string literal inside the javascript: URL.
        return JSONObject.quote(value);
    }

    // 通知H5广告显示
    private void notifyAdShow(final String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Game audio is paused while the ad plays. Close and play-complete send the resume
                // event.
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_PAUSE);
                if (null != webView) {
                    webView.loadUrl("javascript:adShow(" + toJsArg(adId) + ")");
                }
            }
        });
    }

    // 通知H5广告点击
    private void notifyAdClick(final String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != webView) {
                    // The click notice goes out at most once per request, because the caller
                    // checks isReportClickMark3.
                    webView.loadUrl("javascript:adClick(" + toJsArg(adId) + ")");
                }
            }
        });
    }

    // 通知H5广告关闭
    private void notifyAdClose(final String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resume is sent before the page's adClose handler runs.
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                if (null != webView) {
                    webView.loadUrl("javascript:adClose(" + toJsArg(adId) + ")");
                }
            }
        });
    }

    // 通知H5广告播放完毕
    private void notifyAdPlayComplete(final String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resume is also sent on play-complete, so audio restarts even before the ad
                // closes.
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                if (null != webView) {
                    webView.loadUrl("javascript:adPlayComplete(" + toJsArg(adId) + ")");
                }
            }
        });
    }

    // 通知H5广告出错
    private void notifyAdFail(final String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != webView) {
                    // No audio event is sent on failure.
                    webView.loadUrl("javascript:adFail(" + toJsArg(adId) + ")");
                }
            }
        });
    }

    @JavascriptInterface
    public void onDestroy() {
        // Only the helper from the most recent signInPop is destroyed.
        if (null != signInHelper) {
            signInHelper.onDestroy();
        }
        // Closes the loading dialog if one has ever been created.
        if (rewardAdProgressDialog132 != null) {
            ShowProgressDialog.dismissProgressDialog(rewardAdProgressDialog132);
        }
        // 销毁广告
        destroySdkRewardVideoAd(sdkRewardVideoAd132);

        // The new-user manager is destroyed only if one of its two entry points created it.
        if (null != newUserRewardManager) {
            newUserRewardManager.destroy();
        }
    }

    private void destroySdkRewardVideoAd(SdkRewardVideoAd sdkRewardVideoAd) {
        // A null ad is ignored. After destroyAd the listener is set to null on that instance.
        if (null != sdkRewardVideoAd) {
            sdkRewardVideoAd.destroyAd();
            sdkRewardVideoAd.setRewardAdListener(null);
        }
    }

    /**
     * Has no JavascriptInterface annotation and is not exposed to script. It only forwards to the
     * latest sign-in helper, if there is one.
     */
    public void onResume() {
        if (null != signInHelper) {
            signInHelper.onResume();
        }
    }

    /**
     * Forwards only to the latest sign-in helper, if there is one.
     */
    public void onStop() {
        if (null != signInHelper) {
            signInHelper.onStop();
        }
    }

    /**
     * 显示红包弹窗
     *
     * @param rewardScenes 奖励场景
     * @param rewardNum    奖励数量
     * @param isVideo      是否显示视频广告
     * @param videoAdId    广告位ID
     * @param desc         描述
     */
    @JavascriptInterface
    public void showRedBagDialog1050(String rewardScenes, int rewardNum, boolean isVideo, String videoAdId, String desc) {
        // Checked on the bridge thread here and again inside the posted block, because the
        // activity can start finishing before the block runs.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    RewardRedBagDialog redBagDialog = new RewardRedBagDialog(activity, rewardScenes, rewardNum,
                            isVideo, videoAdId, desc);
                    // The dialog is given the WebView itself, as well as the dismiss callback
                    // below.
                    redBagDialog.setWebView(webView);
                    redBagDialog.setOnCallBack(new RewardRedBagDialog.OnCallBack() {
                        @Override
                        public void dismiss(String s) {
                            if (null != webView) {
                                // s is placed into the script call as is, so it must already be a
                                // valid JS expression such as a number or a quoted string.
                                webView.loadUrl("javascript:redBagDialogDismiss(" + s + ")");
                            }
                        }

                        @Override
                        public void toLogin() {
                            // Login opens as a plain start, with no request code, unlike
                            // goLoginActivity's 101.
                            activity.startActivity(new Intent(activity, LoginWxActivity.class));
                        }

                        // Ad results reported by the dialog are not passed to the page.
                        @Override
                        public void adCallBack(String video_ad_id, boolean is_show_video_ad, boolean has_ad_reward, boolean video_ad_status) {

                        }
                    });

                    // Third finishing check, just before show, after the dialog has been built.
                    if (activity != null && !activity.isFinishing()) {
                        redBagDialog.show();
                    }
                }
            });
        }
    }

    /**
     * 显示红包弹窗，有广告位ID时显示视频广告
     *
     * @param rewardScenes 奖励场景
     * @param rewardNum    奖励数量
     * @param videoAdId    广告位ID
     * @param desc         描述
     */
    @JavascriptInterface
    public void showRedBagDialog1030(String rewardScenes, int rewardNum, String videoAdId, String desc) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    RewardRedBagDialog redBagDialog = new RewardRedBagDialog(activity, rewardScenes, rewardNum,
                            !TextUtils.isEmpty(videoAdId), videoAdId, desc);
                    redBagDialog.setWebView(webView);
                    redBagDialog.setOnCallBack(new RewardRedBagDialog.OnCallBack() {
                        @Override
                        public void dismiss(String s) {
                            if (null != webView) {
                                webView.loadUrl("javascript:redBagDialogDismiss(" + s + ")");
                            }
                        }

                        @Override
                        public void toLogin() {
                            activity.startActivity(new Intent(activity, LoginWxActivity.class));
                        }

                        @Override
                        public void adCallBack(String ad_id, boolean show_frt_ad, boolean show_snd_ad, boolean have_frt_ad) {

                        }
                    });

                    if (activity != null && !activity.isFinishing()) {
                        redBagDialog.show();
                    }
                }
            });
        }
    }

    /**
     * 显示红包弹窗（RewardRedBagTwentyDialog）
     *
     * @param rewardScenes 奖励场景
     * @param rewardNum    奖励数量
     * @param videoAdId    广告位ID
     * @param desc         描述
     */
    @JavascriptInterface
    public void showRedBagTwentyDialog1080(String rewardScenes, int rewardNum, String videoAdId, String desc) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // This dialog type takes no separate video flag. It gets the ad id straight
                    // away.
                    RewardRedBagTwentyDialog redBagDialog = new RewardRedBagTwentyDialog(activity, rewardScenes, rewardNum,
                            videoAdId, desc);
                    redBagDialog.setWebView(webView);
                    redBagDialog.setOnCallBack(new RewardRedBagTwentyDialog.OnCallBack() {
                        @Override
                        public void dismiss(String s) {
                            if (null != webView) {
                                webView.loadUrl("javascript:redBagDialogDismiss(" + s + ")");
                            }
                        }

                        @Override
                        public void toLogin() {
                            activity.startActivity(new Intent(activity, LoginWxActivity.class));
                        }

                        @Override
                        public void adCallBack(String ad_id, boolean show_frt_ad, boolean show_snd_ad, boolean have_frt_ad) {

                        }
                    });

                    if (activity != null && !activity.isFinishing()) {
                        redBagDialog.show();
                    }
                }
            });
        }
    }


    /**
     * 显示商品券弹窗，回调时在百川内页打开链接
     *
     * @param rewardNum 奖励数量
     * @param url       打开的链接
     */
    @JavascriptInterface
    public void showRedBagDialogEgou(int rewardNum, String url) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // Only the amount goes to the dialog. url is kept for the ad callback.
                    RewardEgouGoodsQuanDialog redBagDialog = new RewardEgouGoodsQuanDialog(activity, rewardNum);
                    redBagDialog.setWebView(webView);
                    redBagDialog.setOnCallBack(new RewardEgouGoodsQuanDialog.OnCallBack() {
                        @Override
                        public void dismiss() {
                        }

                        @Override
                        public void toLogin() {
                            activity.startActivity(new Intent(activity, LoginWxActivity.class));
                        }

                        @Override
                        public void adCallBack() {
                            // When the dialog's ad callback fires, url opens in an in-app trade
                            // web page with an empty parameter map. Success and failure are both
                            // ignored.
                            BaiC_SDK.getInstance().show_webview_inside(activity, url, new HashMap<>(), new AlibcTradeCallback() {
                                @Override
                                public void onFailure(int code, String msg) {

                                }

                                @Override
                                public void onSuccess(int code) {

                                }
                            });
                        }


                    });

                    if (activity != null && !activity.isFinishing()) {
                        redBagDialog.show();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void jumpToTaoBao(final String url) {
        // Posted to the UI thread straight away. The trade SDK's result is not reported to the
        // page.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaiC_SDK.getInstance().show_webview_inside(activity, url, new HashMap<>(), new AlibcTradeCallback() {
                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(int code) {

                    }
                });
            }
        });
    }

    /**
     * 显示非红包奖励弹窗
     *
     * @param rewardScenes 奖励场景
     * @param rewardType   奖励类型，见getRewardType
     * @param rewardNum    奖励数量
     * @param isVideo      是否显示视频广告
     * @param videoAdId    广告位ID
     * @param desc         描述
     */
    @JavascriptInterface
    public void showNoRedBagDialog1050(String rewardScenes, int rewardType, int rewardNum, boolean isVideo,
                                       String videoAdId, String desc) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    RewardNoRedBagDialog redBagDialog = new RewardNoRedBagDialog(activity, rewardScenes,
                            getRewardType(rewardType), rewardNum, isVideo, "", videoAdId, desc);
                    redBagDialog.setWebView(webView);
                    redBagDialog.setOnCallBack(new RewardNoRedBagDialog.OnCallBack() {
                        @Override
                        public void dismiss(String s) {
                            if (null != webView) {
                                // Non-red-bag dialogs report to a different page function,
                                // noRedBagDialogDismiss, with the same raw s insertion.
                                webView.loadUrl("javascript:noRedBagDialogDismiss(" + s + ")");
                            }
                        }

                        @Override
                        public void toLogin() {
                            activity.startActivity(new Intent(activity, LoginWxActivity.class));
                        }

                        @Override
                        public void adCallBack(String video_ad_id, boolean is_show_video_ad, boolean has_ad_reward, boolean video_ad_status) {

                        }
                    });

                    if (activity != null && !activity.isFinishing()) {
                        redBagDialog.show();
                    }
                }
            });
        }
    }

    /**
     * 显示非红包奖励弹窗，有广告位ID时显示视频广告
     *
     * @param rewardScenes 奖励场景
     * @param rewardType   奖励类型，见getRewardType
     * @param rewardNum    奖励数量
     * @param videoAdId    广告位ID
     * @param desc         描述
     */
    @JavascriptInterface
    public void showNoRedBagDialog1030(String rewardScenes, int rewardType, int rewardNum, String videoAdId,
                                       String desc) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    RewardNoRedBagDialog redBagDialog = new RewardNoRedBagDialog(activity, rewardScenes, getRewardType
                            (rewardType), rewardNum, !TextUtils.isEmpty(videoAdId), "", videoAdId, desc);
                    redBagDialog.setWebView(webView);
                    redBagDialog.setOnCallBack(new RewardNoRedBagDialog.OnCallBack() {
                        @Override
                        public void dismiss(String s) {
                            if (null != webView) {
                                webView.loadUrl("javascript:noRedBagDialogDismiss(" + s + ")");
                            }
                        }

                        @Override
                        public void toLogin() {
                            activity.startActivity(new Intent(activity, LoginWxActivity.class));
                        }

                        @Override
                        public void adCallBack(String ad_id, boolean show_frt_ad, boolean show_snd_ad, boolean have_frt_ad) {

                        }
                    });

                    if (activity != null && !activity.isFinishing()) {
                        redBagDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Maps the page's integer to RewardType: 2 is seed, 3 fertilizer, 4 dog food and 5 power. 0, 1
     * and any other value, such as -1 or 9, give gold.
     */
    private RewardType getRewardType(int rewardType) {
        switch (rewardType) {
            case 0:
                return RewardType.REWARD_GOLD;
            case 1:
                return RewardType.REWARD_GOLD;
            case 2:
                return RewardType.REWARD_SEED;
            case 3:
                return RewardType.REWARD_FERTILIZER;
            case 4:
                return RewardType.REWARD_DOG_FOOD;
            case 5:
                return RewardType.REWARD_POWER;
            default:
                return RewardType.REWARD_GOLD;
        }
    }

    /**
     * Runs the ticker action when configured for the new-user packet, then shows the new-user
     * reward dialog on the UI thread.
     */
    @JavascriptInterface
    public void showNewUserRewardDialog105() {
        if (activity != null && !activity.isFinishing()) {
            LogUtils.d(TAG, "新人红包打点位置");
            // The ticker action runs only when the configured position equals the new-user-packet
            // value. It runs on the calling thread before the dialog is posted.
            if (AppConfigManager.INSTANCE.getTickerPosition() == TickerPosition.NEW_USER_PACKET.getValue()) {
                //需要打点
                TickerActionUtils.INSTANCE.tickerAction();
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Created on first use. setRegisterDialogTextConfigData may already have
                    // created it with the same activity and WebView.
                    if (newUserRewardManager == null) {
                        newUserRewardManager = new NewUserRewardManager(activity, webView);
                    }
                    //弹出弹窗
                    newUserRewardManager.showNewUserRewardDialog105();

                }
            });
        }
    }

    public void setRegisterDialogTextConfigData(RegisterDialogTextConfigData configData) {
        // Creates the shared manager if needed, so text config set before the first dialog is kept
        // for it.
        if (newUserRewardManager == null) {
            newUserRewardManager = new NewUserRewardManager(activity, webView);
        }
        newUserRewardManager.setRegisterDialogTextConfigData(configData);
    }

    @JavascriptInterface
    public void firstPlant() {
        LogUtils.d(TAG, "首次收获奖励打点位置");
        // Same ticker check as showNewUserRewardDialog105, but against the first-plant position.
        // No UI work follows.
        if (AppConfigManager.INSTANCE.getTickerPosition() == TickerPosition.FIRST_PLANT.getValue()) {
            //需要打点
            TickerActionUtils.INSTANCE.tickerAction();
        }
    }

    /**
     * 打开计时任务网页
     *
     * @param url                h5链接
     * @param taskId             任务id
     * @param timer              计时
     * @param readNum            阅读数
     * @param title              标题
     * @param isShowRightRefresh 是否显示右侧刷新
     */
    @JavascriptInterface
    public void jumpWebWithClose1070(String url, String taskId, int timer, int readNum, String title,
                                     boolean isShowRightRefresh) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // All six page arguments pass unchanged to the timer-task page's intent
                    // factory.
                    activity.startActivity(TimerTaskWebActivity.createIntent(activity, url, taskId, timer, readNum, title, isShowRightRefresh));
                }
            });
        }
    }

    @JavascriptInterface
    public void jumpToInviteHome1071() {
        LogUtils.d(TAG, "跳转到jumpToInviteHome1071");
        // The route string is fixed, including the Login=1 query.
        FunJumpUtils.Companion.jumpActivity(activity, "farmgame://invite_friends?Login=1");
    }

    @JavascriptInterface
    public void showInterstitial1080(String adId) {
        if (activity != null && !activity.isFinishing()) {

            // An existing ad is reused: if it is not already showing, it is shown when ready and
            // closed otherwise. On this path adId is ignored and no new ad is requested.
            if (interstitialNativeAd != null) {
                if (!interstitialNativeAd.isShowing()) {
                    if (interstitialNativeAd.isReadyShow()) {
                        interstitialNativeAd.show();
                    } else {
                        interstitialNativeAd.closeAd();
                    }
                }
                return;
            }

            // A new ad is requested only when no previous one is held.
            interstitialNativeAd = new SdkInterstitialNativeAd(activity, adId);

            AdPlaceUserConfig adPlaceUserConfig = new AdPlaceUserConfig();
            // The width is the real screen width minus 80dp. On a 1080 px screen at density 3 that
            // is 1080 − 240 = 840 px. The height is set to 0.
            adPlaceUserConfig.setAdWidth(ScreenUtils.getScreenRealWidth(activity) - ScreenUtils.dip2px(activity, 80));
            adPlaceUserConfig.setAdHeight(0);
            //设置广告位配置
            interstitialNativeAd.setAdPlaceUserConfig(adPlaceUserConfig);

            interstitialNativeAd.setAdListener(new AbsAdListener() {
                @Override
                public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                    // Shown as soon as the ad data has loaded.
                    interstitialNativeAd.show();
                }

                @Override
                public void onDataLoadAdFailed(int i, String s) {

                }

                @Override
                public void onAdViewShow() {

                }

                @Override
                public void onAdViewClick() {

                }

                @Override
                public void onAdClose() {
                    // Clearing the field lets the next showInterstitial1080 request a fresh ad.
                    interstitialNativeAd = null;
                }
            });
            // Loading starts after the size config and listener are set.
            interstitialNativeAd.loadAd();
        }
    }

    @JavascriptInterface
    public void showHideIconAdView(final int isShow) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 0 hides the icon ad. Any other value, such as 1 or -1, loads it.
                    if (isShow == 0) {
                        activity.hideIconAdView();
                    } else {
                        activity.loadIconAdView();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public String getLocationMap() {
        if (activity != null) {
            // Returns the stored LocationMap string, or "" when nothing is stored. A null activity
            // also gives "".
            return (String) MultiChannelSharedUtil.getParam(activity, "LocationMap", "");
        }
        return "";
    }

    /**
     * Script may call this, but the flag is ignored and nothing happens.
     */
    @JavascriptInterface
    public void showBalloon(boolean toggle) {
    }
}
