/*
 * A button panel that starts one app feature per click. All buttons share the single onClick
 * dispatcher, which opens share and reward dialogs, loads a reward video ad, opens other screens,
 * starts an update download, loads an interstitial ad or launches a mini program. The first-award
 * button does not show anything itself: it asks GameModel to fetch data, and the firstAwardData
 * observer registered in onCreate opens FirstAwardDialog when the data arrives. The interstitial
 * ad is kept in a field between clicks, so its behaviour depends on the earlier clicks and
 * callbacks.
 */
package com.elbedex.farmgame

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elbedex.farmgame.ui.friend.FriendListActivity
import com.elbedex.farmgame.ui.invite.InviteHomeActivity
import com.elbedex.farmgame.ui.splash.GameModel
import com.elbedex.farmgame.view.FirstAwardDialog
import com.elbedex.module_base.config.RewardType
import com.elbedex.module_base.dialog.RewardNoRedBagDialog
import com.elbedex.module_base.third.listener.abs.AbsAdListener
import com.elbedex.module_base.third.listener.abs.OnGetRewardListener
import com.elbedex.module_base.third.listener.umeng.ShareContentType
import com.elbedex.module_base.third.listener.umeng.ShareContentVo
import com.elbedex.module_base.utils.AppUtils
import com.elbedex.module_base.utils.LogUtils
import com.elbedex.module_base.utils.ScreenUtils
import com.elbedex.module_base.utils.SimpleRewardVideoAdUtils
import com.elbedex.module_base.utils.ToastUtils
import com.elbedex.module_base.view.share.BottomShareDialog
import com.elbedex.module_login.ui.personal.update.DownloadService
import com.elbedex.module_login.ui.personal.vo.UpdateVo
import com.elbedex.module_login.view.NewUserRewardDialog
import com.elbedex.module_login.view.RegisterOkDialog
import com.emar.sspsdk.ads.SdkInterstitialNativeAd
import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig
import com.emar.sspsdk.bean.AdNativeInfoBean
import com.google.gson.Gson

class TestActivity : FragmentActivity(), View.OnClickListener {


    /**
     * Used as the log tag in the reward video callback.
     */
    val TAG = "TestActivity"


    /**
     * Created on first access through ViewModelProvider, so it is scoped to this activity;
     * onCreate reaches it first when it registers the observer.
     */
    private val gameModel: GameModel by lazy {
        ViewModelProvider(this).get(GameModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_activity)
        // A button is handled only if it is both registered here and matched by an id branch in
        // onClick; either one alone does nothing.
        findViewById<Button>(R.id.btn_act_word).setOnClickListener(this)
        findViewById<Button>(R.id.btn_act_image).setOnClickListener(this)
        findViewById<Button>(R.id.btn_act_imageword).setOnClickListener(this)
        findViewById<Button>(R.id.btn_act_h5).setOnClickListener(this)

        findViewById<Button>(R.id.btn_dialog1).setOnClickListener(this)
        findViewById<Button>(R.id.btn_dialog2).setOnClickListener(this)
        findViewById<Button>(R.id.btn_dialog3).setOnClickListener(this)
        findViewById<Button>(R.id.btn_dialog4).setOnClickListener(this)
        findViewById<Button>(R.id.btn_dialog5).setOnClickListener(this)
        findViewById<Button>(R.id.btn_dialog6).setOnClickListener(this)

        findViewById<Button>(R.id.btn_act_firstAwardDialog).setOnClickListener(this)

        findViewById<Button>(R.id.btn_videoAd).setOnClickListener(this)

        findViewById<Button>(R.id.btn_assets).setOnClickListener(this)

        findViewById<Button>(R.id.btn_update).setOnClickListener(this)
        findViewById<Button>(R.id.btn_cancle_update).setOnClickListener(this)

        findViewById<Button>(R.id.btn_act_invite).setOnClickListener(this)
        findViewById<Button>(R.id.btn_act_sdkinternal).setOnClickListener(this)

        findViewById<Button>(R.id.btn_act_wechat).setOnClickListener(this)



        // The observer is bound to this activity's lifecycle, so a null list is skipped. Each
        // non-null emission opens a new dialog. Inside apply, this is the list, hence the
        // qualified this@TestActivity.
        gameModel.firstAwardData.observe(this, Observer { firstAwardList ->
            firstAwardList?.apply {
                FirstAwardDialog(this@TestActivity, firstAwardList).show()
            }
        })


    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            R.id.btn_act_word -> {
                // The four share branches differ only in content type and the fields filled: WORD
                // sets a description and icon, IMAGE an image and icon, WORD_IMAGE a title,
                // description and image, and H5 only a URL.
                val bottomShareDialog = BottomShareDialog(this)
                val shareContentVo = ShareContentVo()
                shareContentVo.shareContentType = ShareContentType.WORD
                shareContentVo.des = "这是文字分享描述这是文字分享描述这是文字分享描述这是文字分享描述"
                shareContentVo.iconSource = R.mipmap.ic_logo
                bottomShareDialog.shareContentVo = shareContentVo
                bottomShareDialog.show()
            }
            R.id.btn_act_image -> {
                val bottomShareDialog = BottomShareDialog(this)
                val shareContentVo = ShareContentVo()
                shareContentVo.shareContentType = ShareContentType.IMAGE
                shareContentVo.imageSource = R.drawable.game_load_bg
                shareContentVo.iconSource = R.mipmap.ic_logo
                bottomShareDialog.shareContentVo = shareContentVo
                bottomShareDialog.show()
            }
            R.id.btn_act_imageword -> {
                val bottomShareDialog = BottomShareDialog(this)
                val shareContentVo = ShareContentVo()
                shareContentVo.shareContentType = ShareContentType.WORD_IMAGE
                shareContentVo.title = "这是文字分享标题"
                shareContentVo.des = "这是文字分享描述这是文字分享描述这是文字分享描述这是文字分享描述"
                shareContentVo.imageSource = R.drawable.game_load_bg
                bottomShareDialog.shareContentVo = shareContentVo
                bottomShareDialog.show()
            }
            R.id.btn_act_h5 -> {
                val bottomShareDialog = BottomShareDialog(this)
                val shareContentVo = ShareContentVo()
                shareContentVo.shareContentType = ShareContentType.H5
                shareContentVo.h5Url = "http://wwww.baidu.com/"
                bottomShareDialog.shareContentVo = shareContentVo
                bottomShareDialog.show()
            }
            R.id.btn_act_firstAwardDialog -> {
                // Nothing is returned here; the result reaches the screen only through the
                // firstAwardData observer.
                gameModel.getFirstAward()
            }

            // The four reward dialogs share the title and differ in reward type and amount: 1000
            // gold, 5 dog food, 50 fertilizer and 10 power. Only the fourth passes a non-empty
            // last argument.
            R.id.btn_dialog1 -> {
                RewardNoRedBagDialog(
                    this,
                    "测试奖励",
                    RewardType.REWARD_GOLD,
                    1000,
                    false,
                    "",
                    "",
                    ""
                ).show()
            }
            R.id.btn_dialog2 -> {
                RewardNoRedBagDialog(
                    this,
                    "测试奖励",
                    RewardType.REWARD_DOG_FOOD,
                    5,
                    false,
                    "",
                    "",
                    ""
                ).show()
            }
            R.id.btn_dialog3 -> {
                RewardNoRedBagDialog(
                    this,
                    "测试奖励",
                    RewardType.REWARD_FERTILIZER,
                    50,
                    false,
                    "",
                    "",
                    ""
                ).show()
            }
            R.id.btn_dialog4 -> {
                RewardNoRedBagDialog(
                    this,
                    "测试奖励",
                    RewardType.REWARD_POWER,
                    10,
                    false,
                    "",
                    "",
                    "成功晋级LV.6"
                ).show()
            }
            R.id.btn_dialog5 -> {
                val registerVo = RegisterOkDialog(this)
                // Fills the dialog with fixed literal text and the number 1 before showing it.
                registerVo.setData("title", "reward", "hint", 1, "btnText")
                registerVo.show()
            }
            R.id.btn_dialog6 -> {
                NewUserRewardDialog(this).show()
            }


            R.id.btn_videoAd -> {
                // Loads the reward video for ad code "1385". The listener only logs the four flags
                // it receives, so no reward is granted from this screen.
                SimpleRewardVideoAdUtils.load(
                    this,
                    "1385",
                    object : OnGetRewardListener{
                        override fun getReward(
                            codeId: String,
                            isAdClose: Boolean,
                            isAdRewardVerify: Boolean,
                            isError: Boolean
                        ) {
                            LogUtils.d(
                                TAG,
                                "adid:$codeId isAdClose:$isAdClose isAdRewardVerify:$isAdRewardVerify isError:$isError"
                            )
                        }
                    }
                )

            }



            R.id.btn_assets -> {
                // Despite the button id, this opens the friend list screen.
                startActivity(Intent(this, FriendListActivity::class.java))
            }

            R.id.btn_update -> {
                // Gson maps the fixed JSON keys onto UpdateVo fields by name. This gives a
                // versionCode of 999 and a forceUpdate of 0, which doUpdate passes on.
                val updateVo: UpdateVo = Gson().fromJson(
                    "{\n" +
                            "        \"id\":30,\n" +
                            "        \"downloadUrl\":\"http://downloads.example/channel/game/FarmGame_999_v1.0.0_1_07301427.apk\",\n" +
                            "        \"versionName\":\"1.0.0\",\n" +
                            "        \"versionCode\":999,\n" +
                            "        \"appPlatform\":1,\n" +
                            "        \"creationTime\":1596692179000,\n" +
                            "        \"note\":\"更新Android\",\n" +
                            "        \"deviceId\":null,\n" +
                            "        \"appChannel\":null,\n" +
                            "        \"forceVersionCode\":0,\n" +
                            "        \"location\":0,\n" +
                            "        \"forceUpdate\":0\n" +
                            "    }", UpdateVo::class.java
                )
                doUpdate(updateVo)
            }

            R.id.btn_cancle_update -> {
                // Only receivers registered for this exact action string, spelling included, will
                // receive the broadcast.
                sendBroadcast(Intent("cancle_update"))
            }

            R.id.btn_act_invite -> {
                startActivity(Intent(this, InviteHomeActivity::class.java))
            }

            R.id.btn_act_sdkinternal ->{
                showInterstitial1080("1415")
            }

            R.id.btn_act_wechat ->{
                // Launches the mini program with the given id and a page path that carries query
                // parameters.
                AppUtils.wxMiniProgram(this,"gh_placeholder","pages/index/index?platform_id=33&uid=10086")
            }



        }
    }


    /**
     * Starts DownloadService with the update object, its download URL, its forceUpdate value and a
     * silent flag. If starting the service throws, for example when Android refuses a background
     * service start, the same URL is opened through an ACTION_VIEW intent instead. The toast is
     * shown on both paths.
     */
    fun doUpdate(updateVo: UpdateVo?) {
        try {
            val intent = Intent(applicationContext, DownloadService::class.java)
            intent.putExtra("isSilent", true)//是否是静默版本
            intent.putExtra("updateVo", updateVo)
            intent.putExtra("downloadUrl", updateVo!!.downloadUrl)
            intent.putExtra("forceUpdate", updateVo.forceUpdate)
            startService(intent)
        } catch (e: Exception) {
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.data = Uri.parse(updateVo!!.downloadUrl)
            startActivity(intent)
        }

        ToastUtils.showLong("新版本下载中...")

    }

    /**
     * Null means no interstitial exists yet. Only the onAdClose callback sets it back to null, so
     * a new ad is created only after the previous one closes.
     */
    private var interstitialNativeAd: SdkInterstitialNativeAd? = null

    /**
     * Traced by clicks. First click: the field is null, so an ad is created, configured and
     * loaded, and onDataLoadSuccess shows it. A click while it shows returns at once. A click when
     * it is loaded but hidden shows it. Otherwise closeAd is called, and the field stays set until
     * onAdClose clears it.
     */
    fun showInterstitial1080(adId: String) {
        if (interstitialNativeAd != null) {
            if (interstitialNativeAd!!.isShowing) {
                //广告正在展示，请勿在此时调用销毁等操作。
                return
            }
            if (interstitialNativeAd!!.isReadyShow) {
                interstitialNativeAd!!.show()

            } else {
                interstitialNativeAd!!.closeAd()
            }

        } else {
            interstitialNativeAd = SdkInterstitialNativeAd(
                this,
                adId
            )
            // The width is the real screen width minus 80dp in pixels. On a 1080px screen at
            // density 3, 80dp is 240px, giving 840.
            val adPlaceUserConfig = AdPlaceUserConfig()
            //广告的宽高 , 单位是像素(px)
            adPlaceUserConfig.setAdWidth(
                ScreenUtils.getScreenRealWidth(this) - ScreenUtils.dip2px(
                    this,
                    80f
                )
            )
            // The height is passed as 0.
            adPlaceUserConfig.setAdHeight(0)

            interstitialNativeAd?.setAdPlaceUserConfig(adPlaceUserConfig)

            // Auto show is off, so display happens only from onDataLoadSuccess or a later click
            // that finds the ad ready.
            interstitialNativeAd?.setAutoShow(false)
            interstitialNativeAd?.setAdListener(object : AbsAdListener() {
                override fun onDataLoadSuccess(list: MutableList<out AdNativeInfoBean>) {
                    interstitialNativeAd?.show()
                }

                // Load failures are ignored and leave the field set. A later click then goes
                // through the isReadyShow check and closeAd rather than creating a new ad.
                override fun onDataLoadAdFailed(i: Int, s: String) {}
                override fun onAdViewShow() {}
                override fun onAdViewClick() {}
                override fun onAdClose() {
                    interstitialNativeAd = null
                }

            })
            // Loading starts only after the config and listener are set, so the callbacks are in
            // place before any result arrives.
            interstitialNativeAd?.loadAd()
        }
    }


}
