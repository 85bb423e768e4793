/*
 * Shows a vertical list of app-download ads, each tied to a coin task, and pays the task's reward
 * when the advertised app is installed. refreshUI starts a background load that fetches the user's
 * open coin tasks, keeps at most three, and shares the map with H5Browser. It then requests ads
 * one at a time, blocking until each result arrives, and keeps only uninstalled, not-yet-shown
 * ones. Rows are inflated on the main looper. Ad listener events are reported; an install-complete
 * event submits one task, stores the reward for getReward and removes the ad's row. loadAdMark
 * lets only one load run at a time.
 */
package com.elbedex.farmgame.ui.coral.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elbedex.farmgame.GameApplication;
import com.elbedex.farmgame.R;
import com.elbedex.farmgame.ui.coral.H5Browser;
import com.elbedex.farmgame.ui.coral.util.CoralUtil;
import com.elbedex.module_base.burypoint.BuryingPointConstantUtils;
import com.elbedex.module_base.utils.AppUtils;
import com.elbedex.module_base.utils.DeviceUtils;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_base.utils.PLog;
import com.elbedex.module_base.utils.ToastUtils;
import com.elbedex.module_login.UserManager;
import com.elbedex.module_login.ui.login.LoginWxActivity;
import com.elbedex.module_login.ui.login.vo.UserVo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.adbuilder.ADDownLoad;
import com.tencent.ep.shanhuad.adpublic.adbuilder.AdInfoListener;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tmsdk.module.coin.AdConfig;
import com.tmsdk.module.coin.AdConfigManager;
import com.tmsdk.module.coin.AdManagerImpl;
import com.tmsdk.module.coin.AdRequestData;
import com.tmsdk.module.coin.Coin;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinRequestInfo;
import com.tmsdk.module.coin.CoinTask;
import com.tmsdk.module.coin.CoinTaskType;
import com.tmsdk.module.coin.ManagerCreator;
import com.tmsdk.module.coin.SubmitResultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Child view i and coralAdDataShowList entry i describe the same ad, because rows are added to
 * both together and removed from both together. delCompleteTaskFromShowList and deleteAd remove
 * views by list index and depend on this pairing.
 */
public class CoralDownLoadListView extends LinearLayout {
    /**
     * These codes are compared with the status passed to onGDTEventStatusChanged; any other status
     * is only logged.
     */
    private static final int STATUS_DOWNLOAD_COMPLETE = 8;//下载完成
    private static final int STATUS_DOWNLOAD_START = 4;//开始下载
    private static final int STATUS_INSTALL_COMPLETE = 1;//安装完成
    private AdManagerImpl adManager;
    private OnListCoralCallBack onCallBack;
    private ADDownLoad mADDownLoad;
    private Handler mainHandler;
    private CoinManager mCoinManager;
    /**
     * Allows one extra task fetch when the first returns nothing; loadDownloadTasks sets it back
     * to true after each fetch.
     */
    private AtomicBoolean oneMark = new AtomicBoolean(true);
    /**
     * Keyed by order_id, so each order appears once. It is filled on the loading thread and read
     * in main-looper runnables and ad callbacks.
     */
    private Map<String, CoinTask> coinTaskMap = new ConcurrentHashMap<>();
    /**
     * 广点通回调状态的标记, 同一状态多次回调时只处理第一次
     */
    private AtomicBoolean gdtDownloadStatusMark1 = new AtomicBoolean(true);
    /**
     * The three marks are set back to true on every ad click, so each status is handled at most
     * once per click.
     */
    private AtomicBoolean gdtDownloadStatusMark4 = new AtomicBoolean(true);
    private AtomicBoolean gdtDownloadStatusMark8 = new AtomicBoolean(true);
    //最近点击的广点通广告
    private NativeUnifiedADData gdtNativeUnifiedADData;
    /**
     * 正在显示的数据列表
     */
    private List<AdMetaInfo> coralAdDataShowList = new ArrayList<>();
    /**
     * 加载临时的数据集合
     */
    private List<AdMetaInfo> loadTempDataList = new ArrayList<>();

    public CoralDownLoadListView(Context context) {
        this(context, null);
    }

    public CoralDownLoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CoralDownLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);

        adManager = new AdManagerImpl();
        // The coin manager is fetched again lazily wherever it is used, in case this call returned
        // null.
        mCoinManager = ManagerCreator.getManager(CoinManager.class);
        mainHandler = getUIThreadHandler();


        //清空数据列表
        coralAdDataShowList.clear();
        loadTempDataList.clear();


    }

    /**
     * Creates the main-looper handler on first use. The constructor calls it, so mainHandler is
     * set from then on.
     */
    private Handler getUIThreadHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 刷新列表
     */
    public void refreshUI() {
        // Does nothing beyond pruning installed rows if a load is already running, because of the
        // loadAdMark guard in loadDownloadTasks.
        loadDownloadTasks();
    }

    /**
     * True means no load is running. loadDownloadTasks switches it to false atomically, and the
     * loading thread sets it back to true when it finishes.
     */
    private AtomicBoolean loadAdMark = new AtomicBoolean(true);

    /**
     * 切换广告
     */
    public void getAnotherAd() {
        // After the old ads' native data is destroyed and the list is emptied, the reload sees
        // zero shown ads, so it requests as many ads as there are tasks.
        try {
            // 获取原来的广告, 销毁一下
            for (int i = 0; i < coralAdDataShowList.size(); i++) {
                AdMetaInfo adMetaInfo = coralAdDataShowList.get(i);
                if (adMetaInfo != null && adMetaInfo.mNativeUnifiedADData != null) {
                    adMetaInfo.mNativeUnifiedADData.destroy();
                }
            }

            // 清空viwe和数据列表
            removeAllViews();
            coralAdDataShowList.clear();
            refreshUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isError = false;

    /**
     * Prunes rows of already-installed apps on the caller's thread, then starts at most one
     * background thread that fetches tasks, loads ads and posts the new rows.
     */
    private void loadDownloadTasks() {
        if (mCoinManager == null) {
            mCoinManager = ManagerCreator.getManager(CoinManager.class);
        }

        // Runs before the guard, so installed apps leave the list even when a load is already in
        // progress.
        delCompleteTaskFromShowList();

        if (!loadAdMark.compareAndSet(true, false)) {
            return;
        }
        //开始加载
        new Thread() {
            @Override
            public void run() {
                // loading() and stopLoad() are called on this background thread, not the main
                // thread.
                if (onCallBack != null) {
                    onCallBack.loading();
                }

                //第一步: 首先获取当前自己的任务列表
                getCoinTaskMap();
                // Re-arms the single retry for the next load, after getCoinTaskMap has used it.
                oneMark.set(true);
                //判断coinTask是否为空
                if (coinTaskMap.size() > 0) {
                    //第二步: 根据任务列表获取需要的广告, 已安装的和已经展示的除外
                    getDownloadAd();
                    // Counts only ads gathered in this pass. Example: one row already shown and
                    // two new ads give stopLoad(3), although the two rows are added later on the
                    // main looper.
                    int tempAdSize = loadTempDataList.size();
                    PLog.pi("第二步: 获取下载广告: 未加入到显示列表中的广告长度: " + tempAdSize);
                    //第三步: 展示广告
                    if (tempAdSize > 0) {
                        notifyChangeList();
                    }
                    //回调展示的数量

                    if (onCallBack != null) {
                        onCallBack.stopLoad(tempAdSize + coralAdDataShowList.size());
                    }
                } else {
                    //清空广告
                    PLog.pi("任务为空, clearAllChild");
                    // With no open tasks every row is cleared, using a post to the main looper.
                    clearAllChild();

                    if (onCallBack != null) {
                        onCallBack.stopLoad(0);
                    }


                }
                // Releases the guard only after the whole pass, including the blocking ad
                // requests, has finished.
                loadAdMark.set(true);
            }

        }.start();
    }


    /**
     * 第三步: 展示广告
     */
    private void notifyChangeList() {
        // Views are inflated and added on the main looper; the loading thread only fills
        // loadTempDataList, and the runnable adds this load's copy of it.
        final List<AdMetaInfo> adsToShow = new ArrayList<>(loadTempDataList);
        // The runnable binds every new row to one task, found at post time from the current map.
        getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                //...获取正常任务
                CoinTask firstCoinTask = null;

                // Takes the first non-null task in map iteration order, which is unspecified;
                // every new row in this pass gets that same task.
                Iterator<HashMap.Entry<String, CoinTask>> iterator = coinTaskMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, CoinTask> entry = iterator.next();
                    CoinTask coinTask = entry.getValue();
                    if (coinTask != null) {
                        firstCoinTask = coinTask;


                        break;
                    }
                }

                // Each ad gets its own inflated row. The ad goes into the shown list and the row
                // into this layout in the same order, which keeps the index pairing.
                for (int i = 0; i < adsToShow.size(); i++) {
                    AdMetaInfo adMetaInfo = adsToShow.get(i);
                    NativeAdContainer layout_downloadList = (NativeAdContainer) LayoutInflater.from(getContext()).inflate(R.layout.layout_coral_download_list, null);
                    DownLoadView downLoadView = layout_downloadList.findViewById(R.id.view_download);
                    downLoadView.setModelAndCoinTask(adMetaInfo, firstCoinTask);

                    // 广告数据加入显示列表数据中
                    coralAdDataShowList.add(adMetaInfo);
                    // view添加到列表中
                    addView(layout_downloadList);

                    // One ADDownLoad instance serves both loading and row registration, and is
                    // created lazily by whichever runs first.
                    if (mADDownLoad == null) {
                        mADDownLoad = new ADDownLoad();
                    }

                    // 注册广告view的交互
                    mADDownLoad.registerViewForInteraction(adMetaInfo, layout_downloadList, downLoadView);


                    PLog.pi("......onAdLoaded: registerViewForInteraction正常完成" + ", 广告信息: " + adMetaInfo);

                }
            }
        });
    }

    /**
     * 从显示的列表中移除需要删除的广告
     */
    private void delCompleteTaskFromShowList() {
        // Builds a new list of kept ads and removes the view of each installed app. removedCount
        // shifts later indexes down. Example: entries 0, 1 and 2 with apps 0 and 1 installed
        // remove view 0, then view 0 again (formerly 1), and entry 2 stays as view 0.
        if (coralAdDataShowList.size() > 0) {
            List<AdMetaInfo> infos = new ArrayList<>();
            // 已移除的view个数, 用于修正view的下标
            int removedCount = 0;
            for (int i = 0; i < coralAdDataShowList.size(); i++) {
                AdMetaInfo adMetaInfo = coralAdDataShowList.get(i);
                if (adMetaInfo != null) {
                    if (!TextUtils.isEmpty(adMetaInfo.getPackageName())) {
                        if (CoralUtil.isPkgInstalled(getContext(), adMetaInfo.getPackageName())) {
                            // 当视图正在重绘的时候 移除视图的操作可能出现异常
                            try {
                                removeViewAt(i - removedCount);
                                removedCount++;
                            } catch (Exception e) {
                                PLog.pi(e.getMessage());
                            }

                        } else {
                            infos.add(adMetaInfo);
                        }
                    } else {
                        infos.add(adMetaInfo);
                    }


                }
            }
            // Replaces the list reference instead of editing it in place, so iteration above is
            // not disturbed.
            coralAdDataShowList = infos;
        }
    }

    /**
     * 第一步: 首先获取当前自己的任务列表
     */
    private void getCoinTaskMap() {
        // The map is emptied first, so a failed request or no eligible tasks leaves it empty.
        coinTaskMap.clear();
        CoinRequestInfo requestInfo = new CoinRequestInfo();

        // Falls back to "0" when no user is logged in, as getCurrentUserId returns 0.
        requestInfo.accountId = getCurrentUserId() + "";

        requestInfo.loginKey = "6666666";
        ArrayList<CoinTaskType> coinTaskTypes = new ArrayList<>();
        Coin coin = new Coin();
        ArrayList<Integer> orderIDList = new ArrayList<>();
        orderIDList.add(103);

        if (mCoinManager == null) {
            mCoinManager = ManagerCreator.getManager(CoinManager.class);
        }

        // Only a return code of 0 is read as success; any other code adds no tasks.
        int ret = mCoinManager.GetTasks(requestInfo, orderIDList, coin, coinTaskTypes);
        if (ret == 0) {
            if (coinTaskTypes.size() > 0) {
                //有可能是多个金币任务.
                for (CoinTaskType coinTaskType : coinTaskTypes) {
                    if (coinTaskType != null) {
                        if (coinTaskType.coinTasks != null && coinTaskType.coinTasks.size() > 0) {
                            for (CoinTask coinTask : coinTaskType.coinTasks) {
                                if (coinTask != null) {
                                    //只取 task_status 为1 的任务
                                    if (coinTask.task_status == 1) {
                                        //添加到任务列表中, 按 order_id 去重
                                        if (!TextUtils.isEmpty(coinTask.order_id)
                                                && !coinTaskMap.containsKey(coinTask.order_id)) {
                                            // Only status-1 tasks with a non-empty order_id are
                                            // kept, and the first task seen for each order_id
                                            // wins.
                                            coinTaskMap.put(coinTask.order_id, coinTask);
                                        }

                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        // Shares the map with H5Browser before it is capped; controlCoinTaskMax shares it again if
        // it trims.
        H5Browser.setCoinTaskMap(coinTaskMap);
        // 控制coinTaskMap的个数
        controlCoinTaskMax();
        PLog.pi("第一步：拉取的任务个数: " + coinTaskMap.size());
        // Recurses once at most, guarded by oneMark. The second call clears the map again and
        // repeats the request, so each load asks for tasks no more than twice.
        if (coinTaskMap.size() == 0) {
            // 再请求一次
            if (oneMark.compareAndSet(true, false)) {

                getCoinTaskMap();
            }

        }

    }

    /**
     * 控制coinTaskMap的个数不超过3个
     */
    private void controlCoinTaskMax() {
        // Keeps the first three entries in map iteration order, so which tasks survive is
        // unspecified. Example: five tasks leave three.
        int maxSize = 3;
        // Trims by clearing and refilling the same map object rather than assigning a new map, so
        // coinTaskMap stays the same reference.
        if (coinTaskMap.size() > maxSize) {
            HashMap<String, CoinTask> tempMap = new HashMap<>();
            int tempMark = 0;
            for (Map.Entry<String, CoinTask> entry : coinTaskMap.entrySet()) {
                if (tempMark < maxSize) {
                    tempMap.put(entry.getKey(), entry.getValue());
                    tempMark += 1;
                } else {
                    break;
                }
            }

            coinTaskMap.clear();
            coinTaskMap.putAll(tempMap);
            H5Browser.setCoinTaskMap(coinTaskMap);
        }
    }

    /**
     * 第二步, 获取广点通下载广告
     */

    private void getDownloadAd() {
        // Pending ads are collected fresh on each pass and are never kept between loads; an ad
        // error stops only the rest of its own pass.
        loadTempDataList.clear();
        // Reset here so an error in an earlier load does not block this one.
        isError = false;
        int coinSize = coinTaskMap.size();
        int adDataShowSize = coralAdDataShowList.size();

        // Compares the shown rows with the task count. Example: three tasks and one shown row lead
        // to two blocking ad requests; more rows than tasks loads nothing.
        if (adDataShowSize == coinSize) {
            //正常, 不加载, 返回
            return;
        }

        if (adDataShowSize < coinSize) {
            int needLoadAdSize = coinSize - adDataShowSize;
            for (int i = 0; i < needLoadAdSize; i++) {
                prepareAdDataParamAndGet();
            }
        }

    }


    /**
     * 准备参数, 并获取广告
     */
    private void prepareAdDataParamAndGet() {
        // Asks for up to ten ads with the app channel. checkParam adjusts the config with a 5000
        // ms value before the position id is taken from it.
        Bundle bundle = new Bundle();
        bundle.putInt(AdConfig.AD_KEY.AD_NUM.name(), 10);
        bundle.putString(AdConfig.AD_KEY.AD_CHANNEL_NO.name(), AppUtils.getAppChannel());
        AdConfig adConfig = new AdConfig(103, bundle);
        adConfig = AdConfigManager.checkParam(adConfig, 5000L);
        AdRequestData requestData = AdConfigManager.getSimplePositionAdConfig(adConfig);
        getDownloadAd(requestData.positionId, requestData.positionFormatTypes);
    }

    private void getDownloadAd(int position, List<Integer> positionFormatTypes) {
        // A latch of one makes this call synchronous. The loading thread waits until onAdLoaded or
        // onAdError counts it down.
        CountDownLatch countDownLatch = new CountDownLatch(1);

        List<AdID> adids = new ArrayList<>();
        AdID adID = new AdID(position, 968, 300);
        adids.add(adID);


        if (mADDownLoad == null) {
            mADDownLoad = new ADDownLoad();
        }

        /**
         * 展示数量
         */
        int size = coralAdDataShowList.size() + loadTempDataList.size();
        // 任务不为0, 就显示, 展示个数不能超过任务个数
        int min = Math.min(3, coinTaskMap.size());
        // Example: two tasks and one shown ad give size 1 and min 2, so one more request is made;
        // with three or more tasks the cap stays at three.
        PLog.pi("=====mADDownLoad.load: size: " + size + ", min: " + min);
        if (size < min) {
            // isError is set by onAdError, so after an error the later calls of the same load
            // pass return here.
            if (isError) {
                PLog.pi("=====广告拉取报错");
                return;
            }
            isError = false;
            // A new listener is built for each request. Later show, click and status events for
            // ads from this request also go to this listener.
            mADDownLoad.load(getContext(), new AdInfoListener() {
                @Override
                public void onAdLoaded(List<AdMetaInfo> adList) {
                    /**
                     * 展示数量
                     */
                    int size = coralAdDataShowList.size() + loadTempDataList.size();
                    // 任务不为0, 就显示, 展示个数不能超过任务个数
                    int min = Math.min(3, coinTaskMap.size());
                    PLog.pi("=====onAdLoaded start: " + (adList == null ? "广告为空" : adList.size()) + ", size: " + size + ", min: " + min);
                    // Recomputed in the callback, since the lists may have changed while the
                    // request was pending.
                    if (size < min) {
                        PLog.pi("......onAdLoaded start: " + (adList == null ? 0 : adList.size()));
                        if (adList != null && adList.size() > 0) {
                            //已安装或已展示的广告不加入 loadTempDataList 列表中

                            int sizeTemp = min - size;
                            // Only ads that pass isNoInstallAndNoShow use up slots. Example: min 3
                            // and size 1 allow two new ads, and installed or duplicate ads are
                            // skipped without counting.
                            for (int i = 0; i < adList.size(); i++) {
                                AdMetaInfo adMetaInfo = adList.get(i);

                                if (adMetaInfo != null) {
                                    if (isNoInstallAndNoShow(adMetaInfo)) {
                                        if (sizeTemp > 0) {
                                            loadTempDataList.add(adMetaInfo);
                                            sizeTemp -= 1;
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        PLog.pi("......onAdLoaded end");
                    } else {
                        PLog.pi("......显示已满又加载广告了，很奇怪，没找到原因");
                    }
                    // Counted down on every path, including empty or overfull results, so the
                    // waiting thread always resumes after a load result.
                    countDownLatch.countDown();
                }

                @Override
                public void onAdError(ADError adError) {
                    PLog.pi("......onAdError: " + adError);
                    // The flag makes the remaining requests of this pass return early without
                    // loading.
                    isError = true;
                    countDownLatch.countDown();
                }

                @Override
                public void onGDTEventStatusChanged(int status) {
                    PLog.pi("......onGDTEventStatusChanged: " + status);
                    // 广点通下载广告的上报
                    if (status == STATUS_DOWNLOAD_COMPLETE) {
                        // Reports event 2, then tells the callback using the most recently clicked
                        // ad, if one is recorded.
                        if (gdtDownloadStatusMark8.compareAndSet(true, false)) {
                            coralReport(2, "广点通下载广告");
                            PLog.pi("......onGDTEventStatusChanged: 广点通下载任务--下载完成");
                            ToastUtils.show("下载完成");

                            // The callback is skipped when no click was recorded, for example
                            // after a finished install has cleared the clicked ad.
                            if (onCallBack != null && gdtNativeUnifiedADData != null) {
                                onCallBack.gdtDownloadComplete(gdtNativeUnifiedADData.getTitle()
                                        , gdtNativeUnifiedADData.getDesc(), gdtNativeUnifiedADData.getIconUrl());
                            }
                        }
                    } else if (status == STATUS_DOWNLOAD_START) {
                        // Download start is reported as event 1 and handled once per click.
                        if (gdtDownloadStatusMark4.compareAndSet(true, false)) {
                            coralReport(1, "广点通下载广告");
                            PLog.pi("......onGDTEventStatusChanged: 广点通下载任务--开始下载");
                            ToastUtils.show("开始下载");

                            if (onCallBack != null && gdtNativeUnifiedADData != null) {
                                onCallBack.gdtDownloadStart(gdtNativeUnifiedADData.getTitle()
                                        , gdtNativeUnifiedADData.getDesc(), gdtNativeUnifiedADData.getIconUrl());
                            }

                        }
                    } else if (status == STATUS_INSTALL_COMPLETE) {
                        // Install completion is reported as event 3. It then takes one open task
                        // and submits it as completed.
                        if (gdtDownloadStatusMark1.compareAndSet(true, false)) {
                            coralReport(3, "广点通下载广告");
                            PLog.pi("......onGDTEventStatusChanged: 广点通下载任务--安装完成");
                            ToastUtils.show("安装完成");

                            // 先找到CoinTask
                            String uniqueMark = getUniqueMark(gdtNativeUnifiedADData);
                            // The title of the clicked ad, or "" when there is none, is used only
                            // in the report below.
                            CoinTask task = null;
                            // Takes the first status-1 task in map iteration order and removes it
                            // from the map before it is submitted.
                            if (coinTaskMap.size() > 0) {
                                Iterator<HashMap.Entry<String, CoinTask>> iterator = coinTaskMap.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, CoinTask> entry = iterator.next();
                                    CoinTask coinTask = entry.getValue();
                                    if (coinTask != null) {
                                        if (coinTask.task_status == 1) {
                                            task = coinTask;
                                            iterator.remove();//删除要提交的任务
                                            break;
                                        }
                                    }
                                }
                            }

                            //删除完成的其一个任务, 更新到H5Bowser类中
                            H5Browser.setCoinTaskMap(coinTaskMap);
                            // H5Browser now holds the map without the removed task.
                            PLog.pi("......onGDTEventStatusChanged: 广点通下载任务--安装完成, coinTask: " + task);
                            if (task != null) {
                                CoinRequestInfo requestInfo = new CoinRequestInfo();

                                requestInfo.accountId = getCurrentUserId() + "";

                                requestInfo.loginKey = "6666666";
                                ArrayList<SubmitResultItem> submitResultItems = new ArrayList<>();
                                Coin coin = new Coin();
                                ArrayList<CoinTask> taskList = new ArrayList<>();
                                taskList.add(task);
                                //由Manager提交, 返回错误码
                                if (mCoinManager == null) {
                                    mCoinManager = ManagerCreator.getManager(CoinManager.class);
                                }
                                // Submits a one-task batch; only ret 0 counts as success.
                                int ret = mCoinManager.SubmitBatchTask(requestInfo, taskList, coin, submitResultItems);
                                PLog.pi("广点通任务完成, 提交是否成功: ret: " + ret + ", order_id: " + task.order_id);
                                // The reward is stored only on success while logged in. It
                                // overwrites any earlier stored amount and is read once through
                                // getReward.
                                if (ret == 0 && UserManager.INSTANCE.isLogin()) {
                                    int coinNum = task.coin_num;
                                    PLog.pi("广点通任务完成, 提交成功后: coinNum: " + coinNum);
                                    MultiChannelSharedUtil.setParam(GameApplication.getApplication(), "download_reward", coinNum);

                                    //删除已经完成的广告
                                    deleteAd(gdtNativeUnifiedADData);
                                    // deleteAd's runnable holds its own parameter, so clearing the
                                    // field here does not affect that deletion.
                                    gdtNativeUnifiedADData = null;

                                }

                                // Event 0 carries the submit code for every task that was found,
                                // whether the submit succeeded or not.
                                coralReport(0, "珊瑚任务提交返回状态码: " + ret + ", orderId: " + task.order_id + ", uniqueMark: " + uniqueMark);

                            }


                        }

                    }
                }

                @Override
                public void onAdClick(NativeUnifiedADData nativeUnifiedADData) {
                    PLog.pi("......onAdClick: ");

                    // Clicks are reported as event 6 before the login check. The click is still
                    // recorded when the login screen is opened.
                    coralReport(6, "广点通下载广告");

                    // 先判断用户是否登录.
                    if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing() && !UserManager.INSTANCE.isLogin()) {
                        ((Activity) getContext()).startActivityForResult(new Intent(getContext(), LoginWxActivity.class), 920);
                    }
                    //广告点击,记录广点通广告
                    gdtNativeUnifiedADData = nativeUnifiedADData;
                    // Re-arms all three marks, so the clicked ad's start, download and install
                    // events are each handled once.
                    gdtDownloadStatusMark1.set(true);
                    gdtDownloadStatusMark4.set(true);
                    gdtDownloadStatusMark8.set(true);


                }

                @Override
                public void onAdShow() {
                    PLog.pi("......onAdShow: ");
                    // Impressions are reported as event 5.
                    coralReport(5, "广点通下载广告");

                }
            }, adids);

            try {
                // If interrupted, the trace is printed and the method returns, so the pass moves
                // on without this request's result.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Compares against shown and pending ads. With a package name it is true only when the app is
     * not installed and no listed ad has the same package. Without one it needs native data, title
     * and description, and is true only when no listed ad has the same title and description.
     */
    private boolean isNoInstallAndNoShow(AdMetaInfo adMetaInfo) {
        boolean isNoInstall = false;
        if (adMetaInfo == null) {
            return false;
        }

        List<AdMetaInfo> infos = new ArrayList<>();
        infos.addAll(coralAdDataShowList);
        infos.addAll(loadTempDataList);

        if (!TextUtils.isEmpty(adMetaInfo.getPackageName())) {
            if (!CoralUtil.isPkgInstalled(getContext(), adMetaInfo.getPackageName())) {
                // With nothing listed yet, any uninstalled ad qualifies.
                if (infos.size() <= 0) {
                    return true;
                }

                isNoInstall = true;
                for (int i = 0; i < infos.size(); i++) {
                    AdMetaInfo shownMetaInfo = infos.get(i);
                    if (shownMetaInfo != null) {
                        //判断包名是否相等.
                        if (adMetaInfo.getPackageName().equals(shownMetaInfo.getPackageName())) {
                            isNoInstall = false;
                            break;
                        }
                    }
                }
            }
        } else {
            // An ad with no package and missing native data, title or description is rejected,
            // since isNoInstall is still false here.
            if (adMetaInfo.mNativeUnifiedADData == null
                    || TextUtils.isEmpty(adMetaInfo.title)
                    || TextUtils.isEmpty(adMetaInfo.desc)) return isNoInstall;

            if (infos.size() <= 0) {
                return true;
            }

            isNoInstall = true;
            for (int i = 0; i < infos.size(); i++) {
                AdMetaInfo shownMetaInfo = infos.get(i);
                if (shownMetaInfo != null) {
                    //判断标题和描述是否相等.
                    if (adMetaInfo.title.equals(shownMetaInfo.title)
                            && adMetaInfo.desc.equals(shownMetaInfo.desc)) {
                        isNoInstall = false;
                        break;
                    }
                }
            }
        }

        // Only the local combined copy is cleared, not the two lists it was built from.
        infos.clear();

        return isNoInstall;
    }


    /**
     * 获取本地唯一标记
     */
    private String getUniqueMark(NativeUnifiedADData nativeUnifiedADData) {
        // The title serves as the ad's identity, so two ads with the same title match each other;
        // a null ad gives "".
        if (nativeUnifiedADData == null) {
            return "";
        }

        return nativeUnifiedADData.getTitle();

    }


    /**
     * Removes the first shown ad whose native data has the same title as the given ad. It destroys
     * that ad's data and removes its row and list entry on the main looper.
     */
    private void deleteAd(NativeUnifiedADData nativeUnifiedADData) {
        if (nativeUnifiedADData == null) {
            return;
        }

        getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (coralAdDataShowList.size() > 0) {

                    String tempMark = getUniqueMark(nativeUnifiedADData);

                    //存在既正常删除
                    if (TextUtils.isEmpty(tempMark)) {
                        // An ad without a title removes nothing.
                        return;
                    }
                    Iterator<AdMetaInfo> iterator = coralAdDataShowList.iterator();
                    // Counts every entry, including those skipped, so position stays equal to the
                    // child view index.
                    int position = 0;// 记录当前view的位置
                    while (iterator.hasNext()) {
                        AdMetaInfo adData = iterator.next();
                        if (adData != null && adData.mNativeUnifiedADData != null) {
                            String s = getUniqueMark(adData.mNativeUnifiedADData);

                            if (tempMark.equals(s)) {
                                if (adData.mNativeUnifiedADData != null) {
                                    adData.mNativeUnifiedADData.destroy();
                                }
                                removeViewAt(position);
                                iterator.remove();
                                break;
                            }
                        }
                        position++;
                    }
                }
            }
        });
    }


    /**
     * 广点通任务上报
     */
    private void coralReport(int eventId, String taskId) {
        // Sends one tracking event with the user id, a label or result text, the event id and the
        // device id under type "13". Any exception is printed and ignored, so reporting never
        // stops the caller.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", getCurrentUserId());
            jsonObject.put("thirdPartyName", "Coral");
            jsonObject.put("taskId", taskId);
            jsonObject.put("eventId", eventId);
            String deviceIMEI = DeviceUtils.getImeiOrOaidBySdk(GameApplication.getApplication());
            PLog.pi("deviceIMEI: " + deviceIMEI);
            jsonObject.put("imei", deviceIMEI);
            BuryingPointConstantUtils.INSTANCE.uploadBuryingPoint(jsonObject, "13");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns 0 when there is no user info.
     */
    private int getCurrentUserId() {
        UserVo userInfo = UserManager.INSTANCE.getUserInfo();
        return userInfo != null ? userInfo.user_id : 0;
    }


    /**
     * 二次回调获取广告的reward
     */
    public int getReward() {
        // Read-and-clear. Example: a stored 50 returns 50 and resets the value to 0, so the next
        // call returns 0; a value of 0 or less returns 0 and is not reset.
        int reward = (int) MultiChannelSharedUtil.getParam(GameApplication.getApplication(), "download_reward", 0);
        if (reward > 0) {
            MultiChannelSharedUtil.setParam(GameApplication.getApplication(), "download_reward", 0);
            return reward;
        }
        return 0;
    }

    /**
     * Setting false stops refreshUI from starting loads until the flag is set true again.
     */
    public void setLoadAdMark(boolean bool) {
        loadAdMark.set(bool);
    }

    /**
     * Caches the last matched row, so repeated progress updates for the same ad skip the child
     * search.
     */
    private DownLoadView mDownLoadView;

    /**
     * 下载进度
     */
    public void updateProgress(AdMetaInfo adMetaInfo, float progress, String speedMsg) {
        // Looks for the row showing this ad only when the cached row differs. If no row matches,
        // nothing is updated. Reaching 100 drops the cache.
        if (adMetaInfo == null) {
            return;
        }
        if (getChildCount() > 0) {
            if (mDownLoadView == null || !mDownLoadView.isSameAdMetaInfo(adMetaInfo)) {
                for (int i = 0; i < getChildCount(); i++) {
                    View view = getChildAt(i);
                    DownLoadView downLoadView = view.findViewById(R.id.view_download);
                    if (downLoadView.isSameAdMetaInfo(adMetaInfo)) {
                        mDownLoadView = downLoadView;
                        mDownLoadView.setProgress(progress, speedMsg);
                        break;
                    }
                }
            } else {
                mDownLoadView.setProgress(progress, speedMsg);
            }

            if (progress >= 100f) {
                mDownLoadView = null;
            }
        }
    }

    /**
     * Clearing rows is posted to the main looper and runs after this returns. The task map is
     * emptied at once and shared again with H5Browser.
     */
    public void onDestroy() {
        try {
            if (adManager != null) {
                adManager.release();
            }

            clearAllChild();
            coinTaskMap.clear();

            H5Browser.setCoinTaskMap(coinTaskMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空广告列表
     */
    private void clearAllChild() {
        // 必须在UI线程使用, 负责view和数据的清空
        getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Each shown ad's native data is destroyed before the views and list are cleared.
                for (int i = 0; i < coralAdDataShowList.size(); i++) {
                    AdMetaInfo adMetaInfo = coralAdDataShowList.get(i);
                    if (adMetaInfo != null && adMetaInfo.mNativeUnifiedADData != null) {
                        adMetaInfo.mNativeUnifiedADData.destroy();
                    }
                }
                removeAllViews();
                coralAdDataShowList.clear();
            }
        });
    }


    /**
     * loading and stopLoad are called on the loading thread; the download callbacks come from the
     * ad listener. Implementations that touch views must switch threads themselves.
     */
    interface OnListCoralCallBack {
        boolean isJumpPage();

        /**
         * 广点通下载完成
         */
        void gdtDownloadComplete(String title, String desc, String iconUrl);

        /**
         * 广点通下载开始
         */
        void gdtDownloadStart(String title, String desc, String iconUrl);

        /**
         * 加载中
         */
        void loading();

        /**
         * 停止加载广告
         *
         * @param size size == 0 === 没有广告
         */
        void stopLoad(int size);

        /**
         * 获取广告, 没有获取到
         */
        void noAd();
    }

    /**
     * May be null; every call site in this class checks for null before using the callback.
     */
    public void setOnListCoralCallBack(OnListCoralCallBack onListCoralCallBack) {
        onCallBack = onListCoralCallBack;
    }

    public OnListCoralCallBack getOnListCoralCallBack() {
        return onCallBack;
    }
}
