/*
 * Hosts the game page and bridges it to native code. initListener builds the X5 WebView in code,
 * exposes JsTaskInterface to JavaScript and shows FirstAwardDialog when GameModel posts an award
 * list. It also passes Int codes from the bus to the page's updateH5Info function. loadData loads
 * the game URL, stored or default, and places the icon ad if the current user has already finished
 * the guide. Otherwise JsTaskInterface later reports completion through guideCallBack. Lifecycle
 * calls are passed on to JsTaskInterface, and onDestroy unregisters from the bus, detaches the
 * WebView and destroys it.
 */
package com.elbedex.farmgame.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.elbedex.farmgame.R
import com.elbedex.farmgame.config.BaseConstants
import com.elbedex.farmgame.ui.web.JsTaskInterface
import com.elbedex.farmgame.view.FirstAwardDialog
import com.elbedex.module_base.BaseManager
import com.elbedex.module_base.base.BaseActivity
import com.elbedex.module_base.manager.ad.AppAdManger
import com.elbedex.module_base.manager.ad.AppAdService
import com.elbedex.module_base.utils.MultiChannelSharedUtil
import com.elbedex.module_base.utils.ScreenUtils
import com.elbedex.module_base.utils.SimpleGetSdkNativeExpressAdUtils
import com.elbedex.module_login.UserManager
import com.emar.sspsdk.ads.view.EAdNativeExpressView
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * The launcher: the H5 farm game in a full-screen X5 WebView, bridged by JsTaskInterface under
 * the JS name "android", with an icon ad over the game's corner.
 */
class GameActivity : BaseActivity() {

    private lateinit var webView: WebView
    private lateinit var flIconAd: FrameLayout

    /**
     * Readable from outside but set only in initListener. Reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var jsTaskInterface: JsTaskInterface
        private set

    /**
     * lazy, so the ViewModel is fetched on first use. ViewModelProvider ties it to this activity,
     * so it survives rotation.
     */
    private val gameModel: GameModel by lazy {
        ViewModelProvider(this).get(GameModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        initTitleBar()
        initListener()
        loadData()
    }

    override fun initListener() {
        flIconAd = findViewById(R.id.fl_icon_ad)
        // Created in code and added to fl_game_container at full size, which is why onDestroy
        // removes it from its parent before destroying it.
        webView = WebView(this)
        findViewById<FrameLayout>(R.id.fl_game_container).addView(
            webView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        webView.settings.setJavaScriptEnabled(true)
        webView.settings.setDomStorageEnabled(true)
        // links stay in the game's WebView
        webView.webViewClient = WebViewClient()
        jsTaskInterface = JsTaskInterface(this, webView)
        // The page calls the bridge as window.android.
        webView.addJavascriptInterface(jsTaskInterface, "android")

        // Only a non-null list opens FirstAwardDialog.
        gameModel.firstAwardData.observe(this, Observer { firstAwardList ->
            firstAwardList?.apply {
                // this@GameActivity is needed because inside apply, this is the list.
                FirstAwardDialog(this@GameActivity, firstAwardList).show()
            }
        })

        // every Int code on the bus goes on to the page
        Bus.observe<Int>().subscribe { code ->
            runOnUiThread { webView.loadUrl("javascript:updateH5Info($code)") }
        }.registerInBus(this)
    }

    override fun loadData() {
        BaseManager.initDelay()
        // Reads BASE_GAME_URL on each load and falls back to BaseConstants.GameUrl when nothing is
        // stored.
        webView.loadUrl(MultiChannelSharedUtil.getParam(this, "BASE_GAME_URL", BaseConstants.GameUrl) as String)
        if (isGuideFinished()) {
            loadIconAdView()
        }
    }

    // the icon ad waits until the current user has finished the game's guide
    private fun isGuideFinished(): Boolean {
        // If there is no user info, the guide counts as unfinished. The flag is kept per user
        // under key_guide_ plus user_id (user 42 reads key_guide_42) and defaults to false.
        val userInfo = UserManager.getUserInfo() ?: return false
        return MultiChannelSharedUtil.getParam(this, "key_guide_" + userInfo.user_id, false) as Boolean
    }

    /**
     * overridePendingTransition must follow startActivity to cancel that page's transition
     * animation.
     */
    fun startActivityNoAnimo(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    /**
     * Only starts the request; the dialog appears later, when a non-null list is posted to
     * firstAwardData.
     */
    fun showFirstAward() {
        gameModel.getFirstAward()
    }

    /**
     * Called by JsTaskInterface.guideFinished (JS thread) once the guide flag is stored.
     */
    fun guideCallBack() {
        // loadIconAdView changes views, so the call is moved to the UI thread.
        runOnUiThread { loadIconAdView() }
    }

    fun loadIconAdView() {
        // Clears any earlier ad first, so repeated calls start from an empty container.
        flIconAd.removeAllViews()
        val adUtils = SimpleGetSdkNativeExpressAdUtils()
        adUtils.setAdCallBack(object : SimpleGetSdkNativeExpressAdUtils.AdCallBack {
            override fun adOk(expressView: EAdNativeExpressView) {
                flIconAd.visibility = View.VISIBLE
            }

            override fun noAd() {
                flIconAd.visibility = View.GONE
            }
        })
        // Requests the FARM_ICON_AD placement at 80dp into flIconAd. The callback then shows the
        // container when an ad arrives and hides it when none does.
        adUtils.loadAd(
            this,
            AppAdManger.getInstance().getAdPlaceId(AppAdService.FARM_ICON_AD),
            ScreenUtils.dip2px(this, 80f),
            flIconAd
        )
    }

    /**
     * The ad stays hidden until loadIconAdView is called again.
     */
    fun hideIconAdView() {
        flIconAd.removeAllViews()
        flIconAd.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        jsTaskInterface.onResume()
    }

    override fun onStop() {
        super.onStop()
        jsTaskInterface.onStop()
    }

    // back leaves the app
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        // Drops the bus subscription made in initListener, so no later code reaches the destroyed
        // WebView.
        Bus.unregister(this)
        // The bridge is told first. The WebView is then taken out of its container before destroy
        // is called on it.
        jsTaskInterface.onDestroy()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        super.onDestroy()
    }
}
