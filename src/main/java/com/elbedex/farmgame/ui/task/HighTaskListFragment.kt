/*
 * Builds a reward-task page with three parts: a top banner whose image and height come from a
 * server setting, a download-ad root view, and a list of downloaded or installed apps that pay a
 * reward when launched. onViewCreated sets up the RecyclerView, subscribes to bus events and
 * creates a main-thread Handler, then sends the banner request and the list-config request; the
 * list request stores the reward text and then asks StayHelper2 for the app list. Tapping an
 * installed item launches it and posts a reward claim, whose reply schedules a toast and removes
 * the stored package through the helper. The flags isInit and isCanCall are set by the lifecycle
 * methods or by pageStatus, and they gate the delayed resume work and the root view's dialog
 * callbacks.
 */
package com.elbedex.farmgame.ui.task

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.elbedex.farmgame.GameApplication
import com.elbedex.farmgame.R
import com.elbedex.farmgame.ui.coral.CoralGdtDownloadDialog
import com.elbedex.farmgame.ui.coral.stay.ApkInfoVo
import com.elbedex.farmgame.ui.coral.stay.StayAdapter
import com.elbedex.farmgame.ui.coral.stay.StayConfigVo
import com.elbedex.farmgame.ui.coral.stay.StayHelper2
import com.elbedex.farmgame.ui.coral.stay.StayRewardVo
import com.elbedex.farmgame.ui.coral.view.CoralDownloadRootView
import com.elbedex.farmgame.ui.coral.vo.CoralBusEvent
import com.elbedex.farmgame.ui.coral.vo.ShowHighRewardEnterVo
import com.elbedex.module_base.base.BaseFragment
import com.elbedex.module_base.burypoint.BuryingPointConstantUtils
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery
import com.elbedex.module_base.burypoint.BusyPointForClickVo
import com.elbedex.module_base.dialog.ShowProgressDialog
import com.elbedex.module_base.dialog.loading.CustomProgressDialog
import com.elbedex.module_base.listener.GameCallBack
import com.elbedex.module_base.listener.OnGameItemClickListener
import com.elbedex.module_base.retrofit.RetrofitRequest
import com.elbedex.module_base.retrofit.Subscriber
import com.elbedex.module_base.utils.FileUtils
import com.elbedex.module_base.utils.PLog
import com.elbedex.module_base.utils.ScreenUtils
import com.elbedex.module_base.utils.ToastUtils
import com.elbedex.module_base.utils.glide.GlideLoadUtils
import com.elbedex.module_login.ui.login.LoginWxActivity
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 高额任务
 */
class HighTaskListFragment : BaseFragment(), CoralDownloadRootView.OnRootCoralCallBack {

    /**
     * Created in onViewCreated, and recreated by the delayed resume work if null; the list, click
     * and reward paths use it with !!, so they rely on it being set first.
     */
    private var stayHelper: StayHelper2? = null
    /**
     * Bound to the activity's main looper; stays null if there was no activity in onViewCreated,
     * and then bus events, the delayed resume work and loading-dialog posts are all skipped.
     */
    private var mMainHandler: Handler? = null
    private var stayAdapter: StayAdapter? = null
    private var coralGdtDownloadDialog: CoralGdtDownloadDialog? = null
    private var progressDialog: CustomProgressDialog? = null
    /**
     * True until the first onPause or onStop. While true, the delayed resume work neither
     * refreshes the root view nor reloads the list, because onViewCreated has just done both.
     */
    private var isInit = true
    /**
     * Set by onResume and cleared by onPause and onStop. It is checked when the one-second resume
     * work runs, so that work is dropped if the page was left in between; isJumpPage returns its
     * negation.
     */
    private var isCanCall = true
    private var screenWidth = 0
    /**
     * Reward text from the list config, passed into each new StayAdapter; null until loadData gets
     * a non-null config.
     */
    private var stayReward: String? = null
    /**
     * Lets only one caller at a time enter the dialog-building path of gdtDownloadStart. It is set
     * back to true when the new dialog shows, or at once when the existing dialog is already
     * showing.
     */
    val dialogMark = AtomicBoolean(true)
    override fun getLayoutId(): Int {
        return R.layout.fragment_high_task_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screenWidth = ScreenUtils.getScreenRealWidth(GameApplication.getApplication())
        // The callback is attached before refreshUI, so any callback the refresh raises reaches
        // this fragment.
        view.findViewById<CoralDownloadRootView>(R.id.cdrv_coral).setOnRootCoralCallBack(this)
        view.findViewById<CoralDownloadRootView>(R.id.cdrv_coral).refreshUI()
        view.findViewById<RecyclerView>(R.id.recycle_view_stay).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.recycle_view_stay).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recycle_view_stay).isNestedScrollingEnabled = false
        stayHelper = StayHelper2()
        // Bus events can arrive before the network replies, so the subscription is made before
        // either request is sent.
        registerBus()
        isInit = true
        val activity = activity
        if (activity != null) {
            mMainHandler = Handler(activity.mainLooper)
        }
        getCoralMainHintConfig()
        loadData()
    }

    private fun registerBus() {
        // Events may arrive off the main thread, so each one is re-posted to the main handler
        // before any view is touched. Type 1 updates download progress only when the meta info and
        // the root view both exist, type 2 only logs, and type 3 opens the login screen for a
        // result with request code 910. Any other type is ignored. registerInBus(this) keys the
        // subscription to this fragment, and onDestroy removes it with Bus.unregister(this).
        Bus.observe<CoralBusEvent>().subscribe { coralBusEvent: CoralBusEvent ->
            if (mMainHandler == null) {
                return@subscribe
            }
            mMainHandler!!.post {
                when (coralBusEvent.type) {
                    1 -> {
                        val adMetaInfo = coralBusEvent.adMetaInfo
                        if (adMetaInfo != null) {
                            if (view?.findViewById<CoralDownloadRootView>(R.id.cdrv_coral) != null) {
                                requireView().findViewById<CoralDownloadRootView>(R.id.cdrv_coral).updateProgress(adMetaInfo, coralBusEvent.progress, coralBusEvent.progressStr)
                            }
                        }
                    }
                    2 -> PLog.pi("任务完成, 准备提交: 1")
                    3 -> startActivityForResult(Intent(context, LoginWxActivity::class.java), 910)
                }
            }
        }
                .registerInBus(this)
    }

    private fun getCoralMainHintConfig() {
        val params: MutableMap<String, Any> = HashMap()
        params["key"] = "key_show_coral_main_hint_on_off_add_size"
        RetrofitRequest.sendGetRequest("/sysEnt/getVal", params, object : Subscriber<ShowHighRewardEnterVo>() {
            override fun onResult(enterVo: ShowHighRewardEnterVo) {
                PLog.i("highTaskListFragment", "接口1--> 珊瑚图片文案配置: $enterVo")
                if (view?.findViewById<View?>(R.id.iv_coral_main_top_bg) == null || view?.findViewById<View?>(R.id.rl_top) == null) return
                // Default banner height keeps a 350:112 ratio to the screen width; for example, a
                // width of 1080 gives 1080 * 112 / 350 = 345.6, truncated to 345.
                var height = (screenWidth * 1.0f * 112 / 350).toInt()
                if (TextUtils.isEmpty(enterVo.iconUrl)) {
                    GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.coral_main_top_bg, requireView().findViewById<ImageView>(R.id.iv_coral_main_top_bg), RequestOptions())
                } else {
                    // A URL ending in ".gif" is loaded as an animated GIF; any other URL is loaded
                    // as a still image.
                    if (enterVo.iconUrl!!.endsWith(".gif")) {
                        GlideLoadUtils.getInstance().glideLoadGif(context, enterVo.iconUrl, requireView().findViewById<ImageView>(R.id.iv_coral_main_top_bg))
                    } else {
                        GlideLoadUtils.getInstance().glideLoadImg(context, enterVo.iconUrl, requireView().findViewById<ImageView>(R.id.iv_coral_main_top_bg), RequestOptions())
                    }
                    // The server's size overrides the default ratio only when both sides are
                    // positive. For example, 750x300 on a 1080-wide screen gives 1080 * 300 / 750
                    // = 432.
                    if (enterVo.width > 0 && enterVo.height > 0) {
                        height = (screenWidth * 1.0f * enterVo.height / enterVo.width).toInt()
                    }
                }
                // The cast requires rl_top to sit inside a LinearLayout; the banner container is
                // then stretched to the full screen width.
                val layoutParams = requireView().findViewById<RelativeLayout>(R.id.rl_top).layoutParams as LinearLayout.LayoutParams
                layoutParams.width = screenWidth
                layoutParams.height = height
                requireView().findViewById<RelativeLayout>(R.id.rl_top).layoutParams = layoutParams
            }

            override fun onFailure(t: Throwable) {
                super.onFailure(t)
                // A failed request falls back to the same bundled image and 350:112 height that an
                // empty iconUrl gets.
                if (view?.findViewById<View?>(R.id.iv_coral_main_top_bg) == null || view?.findViewById<View?>(R.id.rl_top) == null) return
                GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.coral_main_top_bg, requireView().findViewById<ImageView>(R.id.iv_coral_main_top_bg), RequestOptions())
                val height = (screenWidth * 1.0f * 112 / 350).toInt()
                val layoutParams = requireView().findViewById<RelativeLayout>(R.id.rl_top).layoutParams as LinearLayout.LayoutParams
                layoutParams.width = screenWidth
                layoutParams.height = height
                requireView().findViewById<RelativeLayout>(R.id.rl_top).layoutParams = layoutParams
            }
        })
    }

    /**
     * 1. 获取珊瑚激活配置
     */
    private fun loadData() {
        val params: MutableMap<String, Any> = HashMap()
        params["key"] = "key_award_download_config"
        // Both this request and the banner request run at the same time; neither waits for the
        // other.
        RetrofitRequest.sendGetRequest("/sysEnt/getVal", params, object : Subscriber<StayConfigVo?>() {
            override fun onResult(stayConfigVo: StayConfigVo?) {
                PLog.i("highTaskListFragment", "接口2--> 获取珊瑚次留配置: $stayConfigVo")
                if (stayConfigVo != null && view != null) {
                    PLog.pi("珊瑚次留获取配置: $stayConfigVo")
                    requireView().findViewById<TextView>(R.id.tv_title_stay).text = stayConfigVo.title
                    requireView().findViewById<TextView>(R.id.tv_desc_stay).text = stayConfigVo.desc
                    stayReward = stayConfigVo.reward
                    // stayReward must be stored before the list loads because each new adapter
                    // reads it. A null config, or a reply after the view is gone, means the list is
                    // not loaded until a later resume.
                    loadStayDatas()
                }
            }
        })
    }

    /**
     * 1. 获取次留下载统计
     */
    private fun loadStayDatas() {
        stayHelper!!.getApkInfoList(object : GameCallBack {
            override fun callBack(o: Any?) {
                // Anything other than a List is ignored. The cast is unchecked, so the helper must
                // deliver ApkInfoVo items.
                if (o is List<*>) {
                    val list = o as List<ApkInfoVo>
                    if (view?.findViewById<View?>(R.id.recycle_view_stay) == null || view?.findViewById<View?>(R.id.ll_stay) == null) {
                        return
                    }
                    // An empty list hides the whole section. A non-empty list shows it and builds
                    // a new adapter, so each reload replaces the previous adapter and its click
                    // listener.
                    if (list.isNotEmpty()) {
                        PLog.pi("激活列表: $list")
                        requireView().findViewById<LinearLayout>(R.id.ll_stay).visibility = View.VISIBLE
                        stayAdapter = StayAdapter(context, list, stayReward)
                        stayAdapter!!.setOnItemClickListener(onItemClickListener)
                        requireView().findViewById<RecyclerView>(R.id.recycle_view_stay).adapter = stayAdapter
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_stay).visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * 珊瑚次留
     */
    private fun getCoralStayReward(apkInfoVo: ApkInfoVo) {
        PLog.i("highTaskListFragment", "接口3--> 开始调用")
        val map: MutableMap<String, Any> = HashMap()
        // The package and platform are sent as one comma-joined value, for example "com.a.b,2".
        // removePkgNameFromSpYesterday later splits the pkgName in the reply back into these two
        // parts.
        map["pkgName"] = apkInfoVo.packageName + "," + apkInfoVo.platform
        RetrofitRequest.sendPostRequest("/v1/task/dowloadAward", map, object : Subscriber<StayRewardVo>() {
            override fun onResult(stayRewardVo: StayRewardVo) {
                PLog.i("highTaskListFragment", "接口3--> 珊瑚次留获取奖励: $stayRewardVo")
                // The toast is scheduled first, then the stored package name is removed. A failed
                // claim only logs and removes nothing.
                rewardHint(stayRewardVo)
                removePkgNameFromSpYesterday(stayRewardVo.pkgName)
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {
                super.onAfterFailure(resultCode, msg)
                PLog.i("highTaskListFragment", "接口3--> 珊瑚次留获取奖励: $resultCode, $msg")
            }
        })
    }

    /**
     * 激活启动成功, 上报服务成功, 给个提示奖励已到账
     */
    private fun rewardHint(stayRewardVo: StayRewardVo?) {
        // A null reply or a reward of zero or less shows nothing.
        if (stayRewardVo == null || stayRewardVo.reward <= 0) return
        // The Handler is built on the calling thread's looper. The toast uses the application
        // context, so it does not need this fragment to still be attached when it fires.
        val handler = Handler()
        handler.postDelayed({
            if (stayRewardVo.reward > 0) {
                ToastUtils.showCustomToast(GameApplication.getApplication(), "恭喜获得红包券!", stayRewardVo.reward.toString())
            }
        }, stayRewardVo.waitTime * 1000L)
    }

    /**
     * 接口上报成功, 移除临时保存的包名
     */
    private fun removePkgNameFromSpYesterday(pkgName: String) {
        try {
            if (!TextUtils.isEmpty(pkgName)) {
                // For example, "com.a.b,2" splits into "com.a.b" and platform 2. A value with no
                // comma or a non-numeric platform throws, and the exception is caught and printed.
                val split = pkgName.split(",".toRegex()).toTypedArray()
                stayHelper!!.removePkgNameFromSpByPlatform(split[0], split[1].toInt())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val onItemClickListener: OnGameItemClickListener = object : OnGameItemClickListener {
        override fun onRecyclerViewItemClick(view: View, position: Int) {
            // An installed app is launched and its reward claimed in the same tap. An uninstalled
            // app with a local APK path has its package recorded in
            // StayHelper2.stayCallInstallPkgName, then the install starts. An item with neither is
            // left alone.
            val apkInfoVo = stayAdapter!!.getItemData(position)
            if (apkInfoVo != null && !TextUtils.isEmpty(apkInfoVo.packageName)) {
                if (apkInfoVo.isInstalled) {
                    stayHelper!!.startOtherApp(GameApplication.getApplication(), apkInfoVo.packageName)
                    getCoralStayReward(apkInfoVo)
                } else {
                    // 进行安装操作
                    if (!TextUtils.isEmpty(apkInfoVo.localApkFilePath)) {
                        StayHelper2.stayCallInstallPkgName = apkInfoVo.packageName
                        FileUtils.installApkByPath(GameApplication.getApplication(), apkInfoVo.localApkFilePath)
                    }
                }
            }

            //上报埋点
            val buttonId = BusyPointButtonViewQuery.CoralAbout.BUTTON_CORAL_STAY_ITEM
            // The click is reported on every tap, including when the item data is null; itemId is
            // set only for platforms 1, 2 and 3.
            val busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo(buttonId, HighTaskListFragment::class.java)
            if (apkInfoVo != null) {
                if (apkInfoVo.platform == 1) {
                    busyPointForClickVo.itemId = "1_珊瑚"
                } else if (apkInfoVo.platform == 2) {
                    busyPointForClickVo.itemId = "2_飞马"
                }
                if (apkInfoVo.platform == 3) {
                    busyPointForClickVo.itemId = "3_换量"
                }
                busyPointForClickVo.itemName = apkInfoVo.packageName
            }
            BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo)
        }

        override fun onRecyclerViewItemLongClick(view: View, position: Int) {}
    }

    /**
     * 按外部传入的页面状态分发生命周期回调: 5 可见, 6 不可见, 7 停止
     */
    fun pageStatus(status: Int) {
        PLog.i("highTaskListFragment", "highTaskListFragment.pageStatus.........." + status)
        // These calls run the overridden lifecycle methods directly, so their flag changes and
        // dialog dismissal take effect even though the system lifecycle state does not change. Any
        // other status value is ignored.
        when (status) {
            5 -> onResume()
            6 -> onPause()
            7 -> onStop()
        }
    }

    override fun onResume() {
        super.onResume()
        PLog.i("highTaskListFragment", "highTaskListFragment.onResume..........")
        isCanCall = true
        if (mMainHandler == null) return
        // After one second, the pending reward held by the root view is shown as a toast if it is
        // positive. On the first resume after creation isInit is still true, so only that reward
        // check runs. After a pause and resume, the root view is refreshed and the list reloaded
        // as well.
        mMainHandler!!.postDelayed({
            if (isCanCall) {
                // 1. 珊瑚高额奖励领取
                if (requireView().findViewById<View?>(R.id.cdrv_coral) != null) {
                    if (!isInit) {
                        requireView().findViewById<CoralDownloadRootView>(R.id.cdrv_coral).refreshUI()
                    }
                    val reward = requireView().findViewById<CoralDownloadRootView>(R.id.cdrv_coral).reward
                    PLog.i("highTaskListFragment", "highTaskListFragment.onResume..........reward: $reward")
                    if (reward > 0) {
                        ToastUtils.showCustomToast(GameApplication.getApplication(), "恭喜获得红包券!", reward.toString())
                    }
                }

                // 2. 珊瑚次留高额
                if (!isInit) {
                    if (stayHelper == null) {
                        stayHelper = StayHelper2()
                    }
                    loadStayDatas()
                }
            }
        }, 1000)
    }

    override fun onPause() {
        super.onPause()
        isCanCall = false
        // Clearing isInit here makes the next resume refresh and reload.
        isInit = false
    }

    override fun onStop() {
        super.onStop()
        isCanCall = false
        isInit = false
        // A download dialog left open is closed when the page stops.
        if (coralGdtDownloadDialog != null) {
            coralGdtDownloadDialog!!.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here ends the bus subscription made in registerBus.
        Bus.unregister(this)
        // The root view gets its own cleanup only if the view still exists at this point.
        val coralRootView = view?.findViewById<CoralDownloadRootView>(R.id.cdrv_coral)
        if (coralRootView != null) {
            coralRootView.onDestroy()
        }
        if (coralGdtDownloadDialog != null) {
            coralGdtDownloadDialog!!.dismiss()
        }
    }

    override fun gdtDownloadStart(title: String?, desc: String?, iconUrl: String?) {
        // Calls made while the page is paused or stopped, or while there is no live activity, show
        // nothing.
        if (!isCanCall || activity == null) return
        val mActivity = activity
        if (mActivity!!.isFinishing) return
        // Only the caller that flips the mark from true to false goes on; a concurrent caller
        // returns without showing anything.
        if (dialogMark.compareAndSet(true, false)) {
            if (coralGdtDownloadDialog != null) {
                // If the existing dialog is already on screen, it is kept, and the mark is
                // released at once so a later call can try again.
                if (coralGdtDownloadDialog!!.isShowing) {
                    dialogMark.set(true)
                } else {
                    // An existing dialog that is not showing is replaced by a new one built from
                    // the latest title, desc and iconUrl.
                    coralGdtDownloadDialog = CoralGdtDownloadDialog(mActivity, title, desc, iconUrl, "CoralDownloadList")
                    coralGdtDownloadDialog!!.setOnShowListener { dialogMark.set(true) }
                    if (mActivity.isFinishing) return
                    if (coralGdtDownloadDialog != null) {
                        coralGdtDownloadDialog!!.show()
                    }
                }
                return
            }
            coralGdtDownloadDialog = CoralGdtDownloadDialog(mActivity, title, desc, iconUrl, "CoralDownloadList")
            coralGdtDownloadDialog!!.setOnShowListener { dialogMark.set(true) }
            if (mActivity.isFinishing) return
            if (coralGdtDownloadDialog != null) {
                coralGdtDownloadDialog!!.show()
            }
        }
    }

    override fun gdtDownloadComplete(title: String?, desc: String?, iconUrl: String?) {}
    override fun stopLoad(adNum: Int) {
        dismissDialog()
        // The root view is hidden when adNum is zero or negative and shown otherwise; the loading
        // dialog is closed in both cases.
        if (adNum <= 0) {
            view?.findViewById<View?>(R.id.cdrv_coral)?.visibility = View.GONE
        } else {
            view?.findViewById<View?>(R.id.cdrv_coral)?.visibility = View.VISIBLE
        }
    }

    /**
     * The same result as stopLoad with no ads: the dialog closes and the root view is hidden.
     */
    override fun noAd() {
        dismissDialog()
        view?.findViewById<View?>(R.id.cdrv_coral)?.visibility = View.GONE
    }

    override fun isJumpPage(): Boolean {
        // Returns true while the page is paused or stopped.
        return !isCanCall
    }

    override fun loading() {
        showDialog()
    }

    /**
     * 显示加载弹窗
     */
    @Synchronized
    private fun showDialog() {
        // @Synchronized covers only posting the task; the dialog itself is built later on the main
        // thread. The new dialog is stored in progressDialog so dismissDialog can close it.
        if (mMainHandler == null) return
        mMainHandler!!.post {
            val mActivity = activity
            if (mActivity != null) {
                if (!mActivity.isFinishing) {
                    progressDialog = ShowProgressDialog.showProgressDialog(mActivity, "正在加载", true)
                }
            }
        }
    }

    /**
     * 隐藏加载弹窗
     */
    @Synchronized
    private fun dismissDialog() {
        // This is posted to the same main-thread queue as showDialog, so a show posted earlier
        // runs before this dismiss.
        if (mMainHandler == null) return
        mMainHandler!!.post {
            val mActivity = activity
            if (mActivity != null) {
                if (!mActivity.isFinishing) {
                    ShowProgressDialog.dismissProgressDialog(progressDialog)
                }
            }
        }
    }
}
