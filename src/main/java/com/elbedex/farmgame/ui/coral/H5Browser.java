/*
 * Handles ad SDK callbacks for web links and app-download ads. Web links open in an external
 * viewer. App ads are downloaded as an APK through Aria into a BoxDown cache directory, then the
 * installer is prompted and a receiver waits for the package to be added or replaced. When the
 * installed package matches the ad, it reports installation, launches the app and, on a background
 * thread, submits one pending coin task from a shared static map. Progress and successful
 * submissions are sent as CoralBusEvent messages on the event bus. The static registration flag,
 * taskId, downloadingUrl and coinTaskMap are shared by all instances, and ariaUnRegister undoes
 * what the constructor registered.
 */
package com.elbedex.farmgame.ui.coral;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.elbedex.farmgame.GameApplication;
import com.elbedex.farmgame.ui.coral.stay.StayHelper2;
import com.elbedex.farmgame.ui.coral.vo.CoralBusEvent;
import com.elbedex.module_base.burypoint.BuryingPointConstantUtils;
import com.elbedex.module_base.utils.DeviceUtils;
import com.elbedex.module_base.utils.FileUtils;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_base.utils.PLog;
import com.elbedex.module_base.utils.ToastUtils;
import com.elbedex.module_login.UserManager;
import com.elbedex.module_login.ui.login.LoginWxActivity;
import com.elbedex.module_login.ui.login.vo.UserVo;
import com.eightbitlab.rxbus.Bus;
import com.emar.adcommon.utils.CommonUtil;
import com.tencent.ep.shanhuad.adpublic.H5BrowserListener;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tmsdk.module.coin.Coin;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinRequestInfo;
import com.tmsdk.module.coin.CoinTask;
import com.tmsdk.module.coin.ManagerCreator;
import com.tmsdk.module.coin.SubmitResultItem;
import com.tmsdk.module.coin.TMSDKContext;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 珊瑚广告的H5与应用下载处理: 下载APK, 监听安装, 拉起应用并提交任务
 */
public class H5Browser implements H5BrowserListener {
    public static final String TAG = "H5Browser";
    /**
     * Created each time a download starts and cancelled when one completes, so it is null until
     * the first download; setProgress checks it before use.
     */
    private CoralNotificationHelper notificationHelper;
    private BroadcastReceiver installBroadcastReceiver;
    /**
     * True means no install receiver is registered. listenerInstall flips it to false and
     * unregisterInstallReceiver flips it back, so an unregister with nothing registered does
     * nothing and a receiver is never unregistered twice.
     */
    private AtomicBoolean installBroadcastReceiverMark = new AtomicBoolean(true);
    private StayHelper2 stayHelper = new StayHelper2();

    /**
     * Connectivity receiver created in the constructor and unregistered in ariaUnRegister when
     * non-null.
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * Aria registration is guarded by the static flag, so only the first instance since the last
     * ariaUnRegister registers. Limiting Aria to one task keeps it in line with the single static
     * taskId and downloadingUrl. Every construction still registers a new network receiver.
     */
    public H5Browser() {
        if (ariaRegisterMark.compareAndSet(true, false)) {
            Aria.download(this).register();
            PLog.ci("...Aria...register");
        }
        Aria.get(GameApplication.getApplication()).getDownloadConfig().setMaxTaskNum(1);

        registerNetReceiver();
    }

    @Override
    public void openH5(String url) {
        // The activity is started from the application context rather than an Activity, which is
        // why FLAG_ACTIVITY_NEW_TASK is added.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        TMSDKContext.getApplicationContext().startActivity(intent);
    }

    @Override
    public void openAppDetailPage(AdMetaInfo info) {
        // Without a login the login screen opens and the ad request is dropped, so the user has to
        // tap the ad again after logging in.
        if (!UserManager.INSTANCE.isLogin()) {
            Intent intent = new Intent(GameApplication.getApplication(), LoginWxActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TMSDKContext.getApplicationContext().startActivity(intent);

            return;
        }

        String downLoadUrl = info.getDownLoadUrl();
        // Falls back to the display model's appDownloadUrl when the meta info has no URL; if both
        // are empty, nothing happens.
        if (TextUtils.isEmpty(downLoadUrl) && !TextUtils.isEmpty(info.getAdDisplayModel().appDownloadUrl))
            downLoadUrl = info.getAdDisplayModel().appDownloadUrl;
        if (!TextUtils.isEmpty(downLoadUrl)) {
            downloadApk(info, downLoadUrl);
        }
    }

    /**
     * The ad of the current download. Completion, the install receiver, startAdApp and submitTask
     * all read it later, and each new download or resume overwrites it.
     */
    private AdMetaInfo adMetaInfo;
    public void downloadApk(AdMetaInfo adMetaInfo, String downloadUrl) {
        // Without storage permission it only shows a toast and returns; it does not request the
        // permission.
        if (ContextCompat.checkSelfPermission(TMSDKContext.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(GameApplication.getApplication(), "下载需要先申请存储权限！", Toast.LENGTH_SHORT).show();
            return;
        }
        String packageName;
        String apkFilePath, downDirName = "BoxDown";
        String apkDownDirPath = FileUtils.getCachePath(downDirName);
        File apkDownDirFile = new File(apkDownDirPath);
        if (!apkDownDirFile.exists()) {
            PLog.i(TAG, "mkdirs: " + apkDownDirFile.mkdirs());
        }
         packageName = adMetaInfo.getPackageName();
        PLog.i(TAG, "开始下载的APP包名: " + packageName);
        // For package com.example.app the path is <cache>/BoxDown/com.example.app.apk; a package
        // name already ending in .apk gets no second suffix.
        apkFilePath = apkDownDirFile.getAbsolutePath()
                .concat("/").concat(packageName);
        if (!apkFilePath.endsWith(".apk")) {
            apkFilePath = apkFilePath.concat(".apk");
        }
        // Canonical paths are compared here. A package name such as ../x resolves outside BoxDown,
        // so the download is refused.
        if (!isInsideDir(apkDownDirFile, new File(apkFilePath))) {
            PLog.i(TAG, "包名无效, 无法下载: " + packageName);
            return;
        }
        // Chooses between two cases: this URL has no Aria task yet, or one already exists and may
        // be resumed.
        if (!Aria.download(this).taskExists(downloadUrl)) {
            // 任务不存在
            List<DownloadEntity> allNotCompleteTask = Aria.download(this).getAllNotCompleteTask();
            // When other unfinished tasks exist, this click never starts a download. It either
            // reports that a download is busy or removes every task and asks the user to retry.
            if (allNotCompleteTask != null && allNotCompleteTask.size() > 0) {
                PLog.ci("点击任务没有在下载, 先检查是否有未完成的任务, size: " + allNotCompleteTask.size());
                // 存在未完成的任务, 查找处于运行/等待/预处理状态的任务
                DownloadEntity downloadEntity = null;
                for (DownloadEntity entity : allNotCompleteTask) {
                    String key = entity.getKey();
                    // The state is reloaded from Aria by key instead of being taken from the
                    // listed entity.
                    int state = Aria.download(this).load(key).getEntity().getState();
                    PLog.ci("点击任务没有在下载, 先检查是否有未完成的任务, state: " + state);
                    if (state == IEntity.STATE_RUNNING
                            || state == IEntity.STATE_WAIT
                            || state == IEntity.STATE_PRE
                            || state == IEntity.STATE_POST_PRE) {
                        downloadEntity = entity;
                        break;
                    }
                }
                if (downloadEntity != null) {
                    // 有未完成的任务正在下载
                    PLog.ci("点击任务没有在下载, 有未完成的任务正在下载, 当前在下载的URL: " + downloadingUrl);
                    // downloadingUrl is static and is set only by running callbacks. If it is
                    // empty, no task has reported progress in this process, so the unfinished task
                    // is treated as stale and cleared.
                    if (TextUtils.isEmpty(downloadingUrl)) {
                        Aria.download(this).removeAllTask(false);
                        ToastUtils.show("当前任务下载出错, 请点击重试!");
                        return;
                    }

                    int state = downloadEntity.getState();
                    if (state == IEntity.STATE_RUNNING) {
                        // 当前任务在下载
                        PLog.ci("已有下载任务, 请稍后点击再试!");
                        ToastUtils.show("已有下载任务, 请稍后点击再试!");
                        return;
                    }

                    // 删除所有下载任务
                    Aria.download(this).removeAllTask(false);
                    PLog.ci("已有下载任务, 但不是STATE_RUNNING的状态, 删除所有任务");
                    ToastUtils.show("当前任务下载出错, 请点击重试!");
                    return;
                }

                // 没有正在下载的未完成任务
                Aria.download(this).removeAllTask(false);
                ToastUtils.show("当前任务下载出错, 请点击重试!");
                return;
            }
                // 没有任何任务
                PLog.ci("没有其他下载任务, 可以准备开始下载事宜");

                // Reached only when Aria holds no unfinished task, so this ad becomes the one that
                // completion and install handling refer to.
                this.adMetaInfo = adMetaInfo;
                File apkFile = new File(apkFilePath);
                // Shortcut for an earlier download: if the installer opens, it reports the finish
                // and waits for the install without downloading. If the installer cannot open, the
                // file is deleted and downloaded again.
                if (apkFile.exists()) {
                    if (CommonUtil.installApkByPath(GameApplication.getApplication(), apkFilePath)) {
                        PLog.ci("apk文件存在, 尝试唤起系统安装界面成功");
                        DownloadReportProxy.reportDownloadFinish(this.adMetaInfo,apkFilePath);
                        coralReport(2, this.adMetaInfo.getPackageName());

                        listenerInstall(this.adMetaInfo);
                        return;
                    } else {
                        // 安装失败, 删除此路径的文件, 重新下载文件
                        PLog.ci("apk文件存在, 尝试唤起系统安装界面失败, apk文件有问题, 删除文件, 重新下载");
                        notificationHelper = new CoralNotificationHelper(GameApplication.getApplication(), this.adMetaInfo.desc);
                        apkFile.delete();
                        // The id returned by create() is kept in the static taskId, which
                        // taskComplete cancels and the network receiver resumes.
                        taskId = Aria.download(this).load(downloadUrl).setFilePath(apkFilePath).create();

                        DownloadReportProxy.reportStartDownload(adMetaInfo);
                        coralReport(1, this.adMetaInfo.getPackageName());
                        return;
                    }
                }

                // 以上都不是, 那么就是开始要下载了
                PLog.ci("apk文件不存在, 开始下载");
                notificationHelper = new CoralNotificationHelper(GameApplication.getApplication(), this.adMetaInfo.desc);
                taskId = Aria.download(this).load(downloadUrl).setFilePath(apkFilePath).create();

                DownloadReportProxy.reportStartDownload(adMetaInfo);
                coralReport(1, this.adMetaInfo.getPackageName());

            return;
        }

        // 开始下载的url存在
        {
            // 检查下载任务状态
            this.adMetaInfo = adMetaInfo;

            // For an existing task, only the running, stopped and waiting states are kept, and
            // only if downloadingUrl is set. Any other combination clears all tasks and asks the
            // user to retry.
            int state = Aria.download(this).load(downloadUrl).getEntity().getState();
            PLog.ci("自身正在下载: taskId: " + taskId + ", state: " + state);
            if (TextUtils.isEmpty(downloadingUrl) || (state != IEntity.STATE_RUNNING
                    && state != IEntity.STATE_STOP
                    && state != IEntity.STATE_WAIT)) {
                Aria.download(this).removeAllTask(false);
                ToastUtils.show("当前任务下载出错, 请点击重试!");
                return;
            }

            // A waiting task is resumed and a stopped one restarted; a running task is left alone.
            if (state == IEntity.STATE_WAIT) {
                PLog.ci("自身正在下载: taskId: " + taskId + ", 等待状态, 继续下载");
                Aria.download(this).load(taskId).resume();
            } else if (state == IEntity.STATE_STOP) {
                PLog.ci("自身正在下载: taskId: " + taskId + ", 停止状态, 重新下载");
                Aria.download(this).load(taskId).reStart();
            }

        }

    }

    /**
     * Appending the separator stops a sibling such as BoxDown2 from matching the prefix BoxDown.
     * An IOException while resolving paths counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * State 1 means still downloading and updates the notification; any other value means finished
     * and cancels it. Each call also sends bus event type 1 carrying the percent, its text and the
     * current ad. Exceptions are caught and printed.
     */
    private void setProgress(DownloadTask task, int state) {
        if (task == null) {
            return;
        }
        try {
            int progress = task.getPercent();
            // The int percent is formatted with one decimal, so 42 becomes "42.0".
            DecimalFormat df = new DecimalFormat("0.0");
            String showValue = df.format(progress);
            Bus.INSTANCE.send(new CoralBusEvent(1, progress,  showValue, adMetaInfo));

            if (state == 1) {
                // 正在下载
                if (notificationHelper != null) {
                    notificationHelper.updateProgress(progress);
                }
            } else {
                // 下载完成
                if (notificationHelper != null) {
                    notificationHelper.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private BroadcastReceiver getPackageReceiver(final AdMetaInfo mStyleAdEntity){
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Install broadcasts carry data like package:com.example.app, which yields
                // com.example.app. Missing data or data without that prefix leaves packageName
                // empty.
                String dataString = intent.getDataString();
                String packageName = "";
                if (dataString != null
                        && !TextUtils.isEmpty(dataString) && !"null".equalsIgnoreCase(dataString)) {
                    if (dataString.startsWith("package:")) {
                        packageName = dataString.substring("package:".length());
                    }
                }
                // Broadcasts for other packages return early and leave the receiver registered, so
                // it keeps waiting for the ad's app.
                if (!packageName.equals(mStyleAdEntity.getPackageName())) {
                    // 不是本次广告的应用
                    return;
                }

                if (stayHelper == null)
                    stayHelper = new StayHelper2();


                stayHelper.savePkgNameToSpByPlatform(packageName, 1);
                // Unregistering before the reports means a later added or replaced broadcast for
                // the same package does not report and launch again.
                unregisterInstallReceiver();
                DownloadReportProxy.reportInstalled(mStyleAdEntity);
                // Event ids follow the flow: 1 download started, 2 download finished, 3 installed,
                // 4 opened, 0 submit result. This one reads the field adMetaInfo, not the ad
                // captured by the receiver.
                coralReport(3, adMetaInfo.getPackageName());
                startAdApp(mStyleAdEntity);

            }
        };
    }
    /**
     * The previous receiver is always removed first, so only the newest ad's install is watched;
     * the compareAndSet then registers a fresh receiver for this ad.
     */
    private void listenerInstall(final AdMetaInfo mStyleAdEntity) {
        // 上一个广告的安装监听换成本次广告的
        unregisterInstallReceiver();
        if (installBroadcastReceiverMark.compareAndSet(true, false)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addDataScheme("package");
            installBroadcastReceiver = getPackageReceiver(mStyleAdEntity);

            TMSDKContext.getApplicationContext().registerReceiver(installBroadcastReceiver, filter);
        }
    }

    private void unregisterInstallReceiver() {
        if (installBroadcastReceiverMark.compareAndSet(false, true)) {
            TMSDKContext.getApplicationContext().unregisterReceiver(installBroadcastReceiver);
        }
    }

    //拉起
    private void startAdApp(AdMetaInfo mStyleAdEntity) {
        // The activation report and task submission start before the launch, so they happen even
        // when the app has no launch intent. Any Throwable is caught and printed.
        try {
            ToastUtils.show("应用广告打开成功上报");
            DownloadReportProxy.reportActive(mStyleAdEntity);
            coralReport(4, adMetaInfo.getPackageName());
            submitDownloadTask();
            Intent intent = TMSDKContext.getApplicationContext().getPackageManager().getLaunchIntentForPackage(mStyleAdEntity.getAdDisplayModel().packageName);
            if (intent != null) {
                // Clearing the package leaves the launch intent resolved only by its component and
                // category.
                intent.setPackage(null);
                TMSDKContext.getApplicationContext().startActivity(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The broadcast receiver that leads here runs on the main thread, so the coin submission runs
     * on a new thread. The thread reads the adMetaInfo field when it runs, not when it is created.
     */
    private void submitDownloadTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                submitTask(H5Browser.this.adMetaInfo);
            }
        }).start();
    }

    private void submitTask(AdMetaInfo adInfo) {
        if (adInfo == null) {
            PLog.i(TAG, "任务完成, 准备提交: 5, 无法提交任务, adInfo为空");
            return;
        }

        CoinTask coinTask = null;
        // Takes the first entry with task_status 1 and removes it from the shared map, so the same
        // task is not submitted twice. With several such entries, the map's iteration order
        // decides which one is taken.
        if (coinTaskMap.size() > 0) {
            CoinTask mapCoinTask;
            Iterator<Map.Entry<String, CoinTask>> iterator = coinTaskMap.entrySet().iterator();
            while (iterator.hasNext()) {
                mapCoinTask = iterator.next().getValue();
                if (mapCoinTask.task_status == 1) {
                    iterator.remove();
                    coinTask = mapCoinTask;
                    break;
                }
            }
        }

        if (coinTask != null) {
            CoinRequestInfo coinRequestInfo = new CoinRequestInfo();
            UserVo userInfo = UserManager.INSTANCE.getUserInfo();
            // The account id is the user's id as text, or "0" when no user info is available.
            coinRequestInfo.accountId = String.valueOf(userInfo != null ? userInfo.user_id : 0);
            coinRequestInfo.loginKey = "6666666";
            ArrayList<SubmitResultItem> submitResultItems = new ArrayList<>();
            Coin coinNum = new Coin();
            ArrayList<CoinTask> taskArrayList = new ArrayList<>();
            taskArrayList.add(coinTask);

            // 提交珊瑚任务
            int result = ManagerCreator.getManager(CoinManager.class).SubmitBatchTask(coinRequestInfo,
                    taskArrayList, coinNum, submitResultItems);

            // Only result code 0 with a logged-in user counts as success. That sends bus event
            // type 2 and stores the task's coin_num under download_reward.
            if (result == 0 && UserManager.INSTANCE.isLogin()) {
                Bus.INSTANCE.send(new CoralBusEvent(2, adInfo));


                int rewardCoinNumber = coinTask.coin_num;
                PLog.pi("珊瑚任务完成, 提交成功后: coinNum: " + rewardCoinNumber);

                MultiChannelSharedUtil.setParam(GameApplication.getApplication(), "download_reward", rewardCoinNumber);
            }

            // Reported for every submission whatever the result, with the result code and order id
            // appended to the package name in the taskId field.
            coralReport(0, adMetaInfo.getPackageName() + ", 珊瑚任务提交返回状态码: "
                    + result + ", orderId: " + coinTask.order_id);
        } else {
            PLog.i(TAG, "任务完成, 准备提交: 6, 无法提交任务, coinTask为空");
        }
    }

    /**
     * Builds a JSON record with the user id (0 without a user), the fixed third-party name, the
     * given text as taskId, the event id and a device id from DeviceUtils, and uploads it under
     * category "13". Failures are caught and printed.
     */
    private void coralReport(int eventId, String taskId) {
        try {
            JSONObject jo = new JSONObject();
            UserVo userInfo = UserManager.INSTANCE.getUserInfo();
            jo.put("uid", userInfo != null ? userInfo.user_id : 0);
            jo.put("thirdPartyName", "Coral");
            jo.put("taskId", taskId);
            jo.put("eventId", eventId);
            jo.put("imei", DeviceUtils.getImeiOrOaidBySdk(GameApplication.getApplication()));
            BuryingPointConstantUtils.INSTANCE.uploadBuryingPoint(jo, "13");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while Aria is unregistered. It is static, so the constructor and ariaUnRegister
     * coordinate across all instances.
     */
    private static AtomicBoolean ariaRegisterMark = new AtomicBoolean(true);

    /**
     * Zero until a download is created in this process. The network receiver resumes only this
     * task when it is positive.
     */
    private static long taskId = 0;
    private static String downloadingUrl;

    /**
     * Each running callback records the task's key as the healthy download URL and pushes
     * progress.
     */
    public void running(DownloadTask task) {
        downloadingUrl = task.getKey();
        setProgress(task, 1);
    }

    public void taskComplete(DownloadTask task) {

        PLog.ci("...任务完成");

        // A recorded task id is cancelled in Aria before the file is handled. taskId itself keeps
        // its value.
        if (taskId != 0) {
            Aria.download(this).load(taskId).cancel(false);
        }

        setProgress(task, 2);

        // The install receiver is registered before the installer is prompted, so an install that
        // finishes quickly is still seen. Nothing happens when the path is empty or the file is
        // missing.
        if (!TextUtils.isEmpty(task.getFilePath())) {
            PLog.pi("下载完成: apk文件本地路径: " + task.getFilePath());
            if (new File(task.getFilePath()).exists()) {
                DownloadReportProxy.reportDownloadFinish(adMetaInfo,task.getFilePath());
                coralReport(2, adMetaInfo.getPackageName());
                listenerInstall(adMetaInfo);
                CommonUtil.installApkByPath(GameApplication.getApplication(), task.getFilePath());
            }
        }
    }

    /**
     * Only logs: the notification, downloadingUrl and taskId stay as they were.
     */
    public void onTaskCancel(DownloadTask task) {
        PLog.ci("...onTaskCancel");
    }

    public void onTaskFail(DownloadTask task) {
        PLog.ci("...onTaskFail");
    }

    /**
     * Clearing coinTaskMap empties the map shared by every instance, and by the caller of
     * setCoinTaskMap, since that map is stored by reference.
     */
    public void ariaUnRegister() {
        if (ariaRegisterMark.compareAndSet(false, true)) {
            Aria.download(this).unRegister();
            PLog.ci("...Aria...unRegister");
        }
        coinTaskMap.clear();
        unregisterInstallReceiver();
        if (broadcastReceiver != null) {
            GameApplication.getApplication().unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * A null map is ignored. Otherwise the caller's map replaces the default and is shared, so
     * removals made by submitTask are visible to the caller.
     */
    public static void setCoinTaskMap(Map<String, CoinTask> coinTaskMap) {
        if (coinTaskMap == null)
            return;
        H5Browser.coinTaskMap = coinTaskMap;
    }

    private static Map<String, CoinTask> coinTaskMap = new ConcurrentHashMap<>();

    /**
     * When connectivity changes and a connection exists, only the tracked task is resumed if
     * taskId is set; otherwise every Aria task is resumed.
     */
    private void registerNetReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isConnected = networkConnected(context);
                PLog.i(TAG, "网络状态发生变化, 是否有网络连接: " + isConnected);
                if (isConnected) {
                    // 网络恢复, 继续下载当前任务, 没有当前任务则继续所有任务
                    if (taskId > 0) {
                        Aria.download(this).load(taskId).resume();
                    } else {
                        Aria.download(this).resumeAllTask();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        GameApplication.getApplication().registerReceiver(broadcastReceiver, filter);
    }
    /**
     * Only Wi-Fi and cellular count as connected; any other transport, or no active network,
     * returns false. Below Android M the network type is checked, otherwise the active network's
     * transport capabilities.
     */
    public static boolean networkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // wifi网络
                    PLog.i(TAG, "网络状态发生变化, wifi");
                    return true;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    PLog.i(TAG, "网络状态发生变化, 移动数据");
                    return true;
                }
            }

        } else {

            Network network = cm.getActiveNetwork();
            if (network != null) {

                NetworkCapabilities nwi = cm.getNetworkCapabilities(network);
                if (nwi != null) {
                    if (nwi.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        // wifi
                        PLog.i(TAG, "网络状态发生变化, wifi");
                        return true;
                    } else if (nwi.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // 移动数据
                        PLog.i(TAG, "网络状态发生变化, 移动数据");
                        return true;
                    }
                }


            }
        }

        return false;
    }

}
