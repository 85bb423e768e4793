/*
 * Tracks apk files downloaded into cache directories that were later installed, and keeps their
 * package names in a key-value store as comma-joined strings under a key prefix plus a yyyyMMdd
 * date. saveGDTAndFlyDownPkgNameToSpToday runs at most one background scan at a time, guarded by
 * mark. The scan parses each apk in every Helper's directory, merges the names of today's
 * installed files into today's entry, and deletes the apk of the package that was just installed.
 * Names passed to removePkgNameFromSpByPlatform go into a per-Helper remove list, and later scans
 * skip them. getApkInfoList and getSpContentByKey read the dated entries on worker threads, adding
 * uninstalled local apks for the first, and post results to the main thread through GameCallBack.
 */
package com.elbedex.farmgame.ui.coral.stay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elbedex.farmgame.GameApplication;
import com.elbedex.module_base.listener.GameCallBack;
import com.elbedex.module_base.utils.DateUtils;
import com.elbedex.module_base.utils.FileUtils;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_base.utils.PLog;
import com.elbedex.module_base.vo.LocalApkInfoVo;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广点通和飞嘀下载目录:
 *     广点通: 外部缓存目录/com_qq_e_download/apk/*.apk
 *     飞嘀:   FileUtils.getCachePath("BoxDown")/*.apk
 * 拿到实际安装的包名，只扫描下载缓存目录中的app
 * 保存的sp值: key为 一级key前缀 + yyyyMMdd，值为逗号拼接的包名字符串
 */
public class StayHelper2 {
    /**
     * Stored lists live under this prefix with today's or yesterday's yyyyMMdd string appended, so
     * each day gets its own entry and older days are never read here.
     */
    private static final String DOWN_APK_PACKAGE_NAME_CORAL = "Down_Apk_Package_Name_Coral";                    //广点通二级key，前缀
    /**
     * Unlike the dated prefixes, this key is used as is, so one remove list builds up across days
     * and keeps filtering names out of every later scan.
     */
    private static final String DOWN_APK_PACKAGE_NAME_CORAL_GET_REWARD = "Down_Apk_Package_Name_Coral_get_reward"; //领取奖励广点通二级key，前缀

    private static final String DOWN_APK_PACKAGE_NAME_FLY = "Down_Apk_Package_Name_Fly";                    //飞嘀二级key，前缀
    private static final String DOWN_APK_PACKAGE_NAME_FLY_GET_REWARD = "Down_Apk_Package_Name_Fly_get_reward"; //领取奖励飞嘀二级key，前缀

    private static final String DOWN_APK_PACKAGE_NAME_SELF_DOWN = "Down_Apk_Package_Name_self_down";                    //自己下载二级key，前缀
    private static final String DOWN_APK_PACKAGE_NAME_SELF_DOWN_GET_REWARD = "Down_Apk_Package_Name_self_down_get_reward"; //领取奖励自己下载二级key，前缀

    private static final String DOWN_APK_PACKAGE_NAME_DSP = "Down_Apk_Package_Name_DSP";                    //点聚二级key，前缀
    private static final String DOWN_APK_PACKAGE_NAME_DSP_GET_REWARD = "Down_Apk_Package_Name_DSP_get_reward"; //领取奖励点聚二级key，前缀

    private static final String DOWN_APK_PACKAGE_NAME_ONEWAY = "Down_Apk_Package_Name_oneway";                    //oneway二级key，前缀
    private static final String DOWN_APK_PACKAGE_NAME_ONEWAY_GET_REWARD = "Down_Apk_Package_Name_oneway_get_reward"; //领取奖励oneway二级key，前缀

    //头条ONEWAY
    private static final String DOWN_APK_PACKAGE_NAME_TOUTIAO_ONEWAY = "Down_Apk_Package_Name_toutiao_oneway";                    //头条ONEWAY二级key，前缀
    private static final String DOWN_APK_PACKAGE_NAME_TOUTIAO_ONEWAY_GET_REWARD = "Down_Apk_Package_Name_toutiao_oneway_get_reward"; //领取奖励头条ONEWAY二级key，前缀

    /**
     * True means no scan is running. compareAndSet(true, false) lets only one scan thread start,
     * so a call made while a scan runs is dropped, not queued; the thread sets it back to true
     * when it finishes.
     */
    private AtomicBoolean mark = new AtomicBoolean(true);               //扫描线程停止标记
    /**
     * Reset to false at the start of each scan and set to true when a directory scan appends
     * installedPkgName. The later compareAndSet(false, true) then skips the separate fallback
     * save, so the name is not written twice.
     */
    private AtomicBoolean scanMark = new AtomicBoolean(false);          //扫描时是否已拼接当前安装包名，避免重复保存

    /**
     * Order matters: getHelperFormHelpersByPlatform and queryPlatformForHelpers return the first
     * match, and the fallback save writes through helpers.get(1).
     */
    private List<Helper> helpers = new ArrayList<>();
    /**
     * Bound to the main looper so callbacks from the worker threads reach the caller on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 广点通扫描:                 外部缓存目录/com_qq_e_download/apk/*.apk
     * 安装包存放时候的包名key:     Down_Apk_Package_Name_Coral
     * 移除包名集合key:             Down_Apk_Package_Name_Coral_get_reward
     * <p>
     * 飞嘀扫描                  FileUtils.getCachePath("BoxDown")/*.apk
     * 安装包存放时候的包名key:   Down_Apk_Package_Name_Coral
     * 移除包名集合key:           Down_Apk_Package_Name_Coral_get_reward
     * 只从sp读昨天的包名集合
     */
    public StayHelper2() {
        mark.set(true);
        // Both helpers get platform 1, the same save and remove keys, today-read off and
        // yesterday-read and local-file display on. Scans of either directory therefore merge into
        // one dated list, and the derived delete flags remove names from yesterday's list only.
        helpers.clear();

        //广点通
        helpers.add(new Helper(new File(GameApplication.getApplication().getExternalCacheDir(), "com_qq_e_download" + File.separator + "apk").getAbsolutePath(), 1,
                DOWN_APK_PACKAGE_NAME_CORAL, DOWN_APK_PACKAGE_NAME_CORAL_GET_REWARD, false, true, true));

        //飞嘀
        helpers.add(new Helper(new File(FileUtils.getCachePath("BoxDown")).getAbsolutePath(), 1,
                DOWN_APK_PACKAGE_NAME_CORAL, DOWN_APK_PACKAGE_NAME_CORAL_GET_REWARD, false, true, true));
    }

    /**
     * 扫描各下载目录，把今天下载并已安装的包名保存到sp;
     * 扫描没保存到当前安装包名时，若sp的包名集合中也没有，则单独保存
     */
    public void saveGDTAndFlyDownPkgNameToSpToday(String installedPkgName) {
        // The atomic swap makes the check and the claim a single step, so two callers can't both
        // start a scan.
        if (mark.compareAndSet(true, false)) {
            // File listing and apk parsing run off the calling thread. The method returns at once,
            // and nothing reports back when the scan ends.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Cleared before the helpers run so that only appends from this scan stop the
                    // fallback save below.
                    scanMark.set(false);
                    for (Helper helper : helpers) {
                        // Returns "" when the directory is missing or empty or nothing matched, in
                        // which case nothing is written for that helper.
                        String str = scanDownDirGetInstalledApkPkgNamesWithTodayDown(helper, installedPkgName);
                        if (!TextUtils.isEmpty(str)) {
                            saveScanDownDirResult2SpByPlatformAndKey(str, helper);
                        }
                    }
                    //扫描时已保存过当前安装包名，就不再进来
                    if (scanMark.compareAndSet(false, true)) {
                        //集合中没有曝光安装包名: installedPkgName，才单独保存到sp
                        if (!TextUtils.isEmpty(installedPkgName) && installedPkgName.equals(stayCallInstallPkgName)) {
                            // This point is reached only when no helper's scan appended the name
                            // and it equals the static stayCallInstallPkgName. The name is then
                            // saved on its own unless a stored list already holds it.
                            boolean isHasInstallPkgNameInsection = false;   //集合是否包含点聚曝光包名
                            // This stops at the first saved list, yesterday's or today's as the
                            // helper's flags allow, that contains the name as one of its
                            // comma-separated entries.
                            for (Helper helper : helpers) {
                                //检查包名集合是否存在yesterday数据中
                                if (helper.isGetYesterdayPkgListFromSp()) {
                                    // Built the same way as in
                                    // saveScanDownDirResult2SpByPlatformAndKey, with day offset
                                    // -1, so the key matches the one written on the previous day.
                                    String yesterdayKey = helper.getSaveKeyPrefix() + DateUtils.formatDateStrByNum(-1, "yyyyMMdd");
                                    String daListByKeyFromSpToday = (String) MultiChannelSharedUtil.getParam(GameApplication.getApplication(), yesterdayKey, "");
                                    if (!TextUtils.isEmpty(daListByKeyFromSpToday)) {
                                        // An exact entry match after splitting, so "com.a" does
                                        // not count as found inside "com.ab,com.c".
                                        if (Arrays.asList(daListByKeyFromSpToday.split(",")).contains(installedPkgName)) {
                                            isHasInstallPkgNameInsection = true;
                                            break;
                                        }
                                    }
                                }
                                //检查包名集合是否存在today数据中
                                if (helper.isGetTodayPkgListFromSp()) {
                                    String todayKey = helper.getSaveKeyPrefix() + DateUtils.formatDateStrByNum(0, "yyyyMMdd");
                                    String daListByKeyFromSpToday = (String) MultiChannelSharedUtil.getParam(GameApplication.getApplication(), todayKey, "");
                                    if (!TextUtils.isEmpty(daListByKeyFromSpToday)) {
                                        if (Arrays.asList(daListByKeyFromSpToday.split(",")).contains(installedPkgName)) {
                                            isHasInstallPkgNameInsection = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            // The size check prevents an out-of-range get. The name goes to the
                            // second helper's today key; with the constructor's setup that is the
                            // same key as the first helper's.
                            if (!isHasInstallPkgNameInsection && helpers.size() > 1) {
                                saveScanDownDirResult2SpByPlatformAndKey(installedPkgName, helpers.get(1));
                            }
                        }
                    }

                    // Released at the end of run so a later call can start a new scan.
                    mark.set(true);
                }
            }).start();
        }
    }

    /**
     * 保存包名集合到Sp，  Helper的源包名集合 + 新扫到的包名集合
     *
     * @param pkgListByKeyFromSpToday 集合需为字符串，逗号拼接
     */
    private void saveScanDownDirResult2SpByPlatformAndKey(String pkgListByKeyFromSpToday, Helper helper) {
        //保存数据到today的key
        String keyToday = helper.getSaveKeyPrefix() + DateUtils.formatDateStrByNum(0, "yyyyMMdd");
        if (!TextUtils.isEmpty(keyToday)) {
            // An empty input or a lone "," leaves the stored value untouched.
            if (!TextUtils.isEmpty(pkgListByKeyFromSpToday)
                    && !",".equals(pkgListByKeyFromSpToday)) {
                // Read right before the write, with no lock. Two writers to the same key at once
                // could each append to the same old value.
                String daListByKeyFromSpToday = (String) MultiChannelSharedUtil.getParam(GameApplication.getApplication(), keyToday, "");
                //从Sp数据为空，拿到的包名数据直接保存到sp
                if (TextUtils.isEmpty(daListByKeyFromSpToday)) {
                    PLog.pi("\u4fdd\u5b58\u5305\u540dlist\u5230sp, \u5305\u540d\u5b57\u7b26\u4e32: " + pkgListByKeyFromSpToday + ", spKey: " + keyToday + ", platform: " + helper.getPlatform());
                    // With nothing stored, the input string is written as given, including any
                    // inner empty entries.
                    MultiChannelSharedUtil.setParam(GameApplication.getApplication(), keyToday, pkgListByKeyFromSpToday);
                }
                //否则先比较包名集合中包名，如果存在不添加，用StringBuilder拼接有变化的集合（新变化的集合到sp，sp旧集合）
                else {
                    // Holds the incoming names. These are merged into the stored string, which
                    // keeps its own order first.
                    List<String>                            listPkgNameFromSpAll = new ArrayList<>();
                    String[]                                pkgNameArray         = null;
                    // A string with no comma is a single name, so it is added whole instead of
                    // being split.
                    if (pkgListByKeyFromSpToday.contains(",")) {
                        pkgNameArray = pkgListByKeyFromSpToday.split(",");
                        listPkgNameFromSpAll.addAll(Arrays.asList(pkgNameArray));
                    } else {
                        listPkgNameFromSpAll.add(pkgListByKeyFromSpToday);
                    }

                    //需要保存的包名和已拼接的包名比较，不存在则拼接，存在不添加
                    StringBuilder pkgNameBuilder = new StringBuilder(daListByKeyFromSpToday);
                    // Each new name is appended with a leading comma unless the stored string
                    // already holds it as an entry. Example: stored "a,b" with input "b,c"
                    // gives "a,b,c".
                    for (String pkgNameFromSpAll : listPkgNameFromSpAll) {
                        // Skips empty pieces such as the middle of "a,,b".
                        if (!TextUtils.isEmpty(pkgNameFromSpAll)) {
                            // The builder is split again on each pass, so a name repeated in the
                            // input is appended only once. Example: stored "a" with input "b,b"
                            // gives "a,b".
                            if (!Arrays.asList(pkgNameBuilder.toString().split(",")).contains(pkgNameFromSpAll)) {
                                pkgNameBuilder.append(",").append(pkgNameFromSpAll);
                            }
                        }
                    }
                    PLog.pi("\u4fdd\u5b58\u5305\u540dlist\u5230sp, \u5305\u540d\u5b57\u7b26\u4e32: " + pkgNameBuilder.toString() + ", spKey: " + keyToday + ", platform: " + helper.getPlatform());
                    // Overwrites the key with the merged string even when nothing was appended.
                    MultiChannelSharedUtil.setParam(GameApplication.getApplication(), keyToday, pkgNameBuilder.toString());
                }
            }
        }
    }

    /**
     * 获取下载目录中今天下载且已安装的apk安装包的包名，逗号拼接
     * 说明:
     * 1.找到当前安装包名对应的apk安装包，拼接其包名并删除该文件
     * 2.曾经从集合移除过的包名不拼接
     */
    private String scanDownDirGetInstalledApkPkgNamesWithTodayDown(Helper helper, String installedPkgName) {
        // With no helper or no path, the result is "", so the caller saves nothing.
        if (helper == null || TextUtils.isEmpty(helper.getScanPath())) {
            return "";
        }
        File dirFile = new File(helper.getScanPath());
        StringBuilder builder = new StringBuilder();
        try {
            if (dirFile.exists() && dirFile.isDirectory()) {
                PLog.pi("\u4e0b\u8f7d\u7f13\u5b58\u6587\u4ef6\u5939\u5b58\u5728: " + dirFile.getAbsolutePath() + ", platform: " + helper.getPlatform());
                // listFiles returns null on an I/O error or when access is denied, and that case
                // is treated like an empty folder.
                File[] files = dirFile.listFiles();
                if (files == null || files.length == 0) {
                    return "";
                }
                // Formats each file's lastModified with the default locale and time zone, and
                // compares it with today's string from DateUtils to keep only files written today.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String            nowDay    = DateUtils.formatDateStrByNum(0, "yyyyMMdd");

                File installFile = null;

                // The index i, not a count of matches, decides whether a trailing comma is
                // written.
                for (int i = 0, length = files.length; i < length; i++) {
                    File file = files[i];
                    if (file.exists() && file.isFile()) {
                        String name = file.getName();
                        if (name.endsWith(".apk")) {
                            //装载的apk文件中获取包名
                            String pkgName = getPackageNameByFile(GameApplication.getApplication(), file.getAbsolutePath());
                            //记住当前安装包名对应的apk文件，用来安装完成后删除
                            if (!TextUtils.isEmpty(pkgName) && isPkgInstalled(GameApplication.getApplication(), installedPkgName)) {
                                if (pkgName.equals(installedPkgName)) {
                                    installFile = file;
                                }
                            }
                            String fileLastModified = formatter.format(new Date(file.lastModified()));
                            //只拼接今天下载的安装包
                            PLog.pi("\u83b7\u53d6\u6587\u4ef6\u6700\u540e\u4fee\u6539\u65f6\u95f4..lastModified: " + fileLastModified + ", \u4eca\u5929\u662f: " + nowDay + ", \u6587\u4ef6\u5305\u540d: " + pkgName + ", installedPkgName: " + installedPkgName);
                            // Only files whose date string equals today's are collected.
                            // Yesterday's downloads are skipped even if installed.
                            if (nowDay.equals(fileLastModified)) {
                                //包名已安装且未被移除过，且包名集合不能包含该包名
                                if (!TextUtils.isEmpty(pkgName) && isPkgInstalled(GameApplication.getApplication(), pkgName) && isNoRemoveBefore(pkgName, helper)) {
                                    String pkgNameStrTool = builder.toString();
                                    if (!TextUtils.isEmpty(pkgNameStrTool)) {
                                        // A name already in the builder is skipped, for example
                                        // when two apk files hold the same package.
                                        if (!Arrays.asList(pkgNameStrTool.split(",")).contains(pkgName)) {
                                            //如果是最后一条，不带","拼接
                                            if (i == files.length - 1) {
                                                builder.append(pkgName);
                                            } else {
                                                builder.append(pkgName).append(",");
                                            }
                                        }
                                    } else {
                                        //如果是最后一条，不带","拼接
                                        if (i == files.length - 1) {
                                            builder.append(pkgName);
                                        } else {
                                            builder.append(pkgName).append(",");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                PLog.pi("\u62fc\u63a5installedPkgName\u5230StringBuilder\u4e4b\u524d: " + builder.toString().trim());
                // The just-installed name is appended after the loop only if its apk was found and
                // it was not already collected from today's files.
                if (installFile != null) {
                    PLog.pi("\u5f53\u524d\u5b89\u88c5\u7684apk\u672c\u5730\u8def\u5f84\u662f: " + installFile.getAbsolutePath() + ", installedPkgName: " + installedPkgName);
                    //应该是当前安装曝光的才这样做
                    if (!TextUtils.isEmpty(installedPkgName) && isPkgInstalled(GameApplication.getApplication(), installedPkgName)) {
                        if (isNoRemoveBefore(installedPkgName, helper)) {
                            //包名集合不存在件再进行拼接
                            String installedPkgNameToolStr = builder.toString().trim();
                            if (TextUtils.isEmpty(installedPkgNameToolStr)) {
                                builder.append(installedPkgName);
                                // Tells the caller's thread that this name is covered, so its
                                // fallback save is skipped.
                                scanMark.set(true);
                            } else {
                                if (!Arrays.asList(installedPkgNameToolStr.split(",")).contains(installedPkgName)) {
                                    // Avoids ",," when the loop left a trailing comma.
                                    if (installedPkgNameToolStr.endsWith(",")) {
                                        builder.append(installedPkgName);
                                    } else {
                                        builder.append(",").append(installedPkgName);
                                    }
                                    scanMark.set(true);
                                }
                            }
                            PLog.pi("\u62fc\u63a5installedPkgName\u5230StringBuilder\u4e4b\u540e: " + builder.toString().trim());
                        }
                    }
                    // The file is deleted whenever it matched, even if the name was in the remove
                    // list and not appended. Its result is only logged.
                    boolean delete = installFile.delete();
                    PLog.pi("\u5220\u9664\u5f53\u524d\u5b89\u88c5\u7684apk\u672c\u5730\u6587\u4ef6\u662f\u5426\u6210\u529f: " + delete);
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan early, but whatever the builder holds by then is still
            // returned and saved.
            e.printStackTrace();
        }
        //去除字符串多余的","
        String str = builder.toString().trim();
        if (!TextUtils.isEmpty(str)) {
            // Removes at most one leading and one trailing comma. Example: ",a,b," becomes "a,b".
            if (str.startsWith(",")) {
                str = str.substring(1);
            }
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * 是否未被从集合中移除过, 如果从集合移除过则为false
     */
    private boolean isNoRemoveBefore(String pkgName, Helper helper) {
        //判断是否曾经从集合移除，如果没从集合移除过，这里就再拼接，如果从集合移除过，不再拼接返回false不存储sp
        String platformRemoveKey = helper.getPlatformRemoveKey();
        //有些不需要移除，始终没移除过
        if (TextUtils.isEmpty(platformRemoveKey)) {
            // A helper with no remove key never filters any names.
            return true;
        }
        //集合为空，不需要判断，始终没移除过
        List<String> pkgNameListByKeyFromSpAndDelRepeat = getPkgNameListByKeyFromSpAndDelRepeat(platformRemoveKey);
        // An empty or unset remove list means no name has been removed.
        if (pkgNameListByKeyFromSpAndDelRepeat.size() == 0) {
            return true;
        }
        //曾经从集合移除过，需要移除的包名已经存在集合中，返回false
        boolean isNeedRemovePkgNameExistPkgNameSet = false;
        // The labeled break leaves the loop at the first match, like a plain break.
        NEDpkgName:
        for (String pkgNameFromListRemove : pkgNameListByKeyFromSpAndDelRepeat) {
            if (pkgNameFromListRemove.equals(pkgName)) {
                isNeedRemovePkgNameExistPkgNameSet = true;
                break NEDpkgName;
            }
        }
        // True means the name is absent from the remove list and may be collected.
        return !isNeedRemovePkgNameExistPkgNameSet;
    }

    /**
     * 获取apk安装包的包名
     */
    private String getPackageNameByFile(Context context, String path) {
        //返回与包含在给定包存档文件中的包相关联的信息。
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        // getPackageArchiveInfo returns null for a file that is not a valid apk, and callers treat
        // null as "no name".
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            String          pkgName = appInfo.packageName;
            return pkgName;
        }
        return null;
    }

    /**
     * 保存包名到该平台今天的sp
     * 1.包名已存在不重复保存
     * 2.包名为空不保存
     */
    public void savePkgNameToSpByPlatform(String savePckName, int platform) {
        if (TextUtils.isEmpty(savePckName)) {
            return;
        }
        String finalKey = "";
        // The loop has no break, so the last helper with this platform sets the key. Here both
        // helpers share a prefix, so the result is the same.
        for (Helper helper : helpers) {
            if (helper.getPlatform() == platform) {
                finalKey = helper.getSaveKeyPrefix() + DateUtils.formatDateStrByNum(0, "yyyyMMdd");
            }
        }
        // A platform that no helper uses leaves the store unchanged.
        if (TextUtils.isEmpty(finalKey)) {
            return;
        }
        //从sp中获取所有类型包名数据
        String finalKeyList = (String) MultiChannelSharedUtil.getParam(GameApplication.getApplication(), finalKey, "");
        if (TextUtils.isEmpty(finalKeyList)) {
            MultiChannelSharedUtil.setParam(GameApplication.getApplication(), finalKey, savePckName);
        }//有数据，检查当前包名是否存在于今天数据中
        else {
            // The write is skipped when the name is already an entry of the stored string.
            if (!Arrays.asList(finalKeyList.split(",")).contains(savePckName)) {
                // Appends with a leading comma. Example: stored "a,b" plus "c" gives "a,b,c".
                finalKeyList += "," + savePckName;
                MultiChannelSharedUtil.setParam(GameApplication.getApplication(), finalKey, finalKeyList);
            }
        }
    }

    public void getApkInfoList(GameCallBack mcnCallBack) {
        // Runs on a new thread because it queries PackageManager and parses apk files.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keeps one helper per save prefix, so lists shared by helpers are read once. With
                // the constructor's setup, only the first helper remains.
                List<Helper> finalList = new ArrayList<>();
                for (Helper helper : helpers) {
                    if (finalList.size() == 0) {
                        finalList.add(helper);
                    } else {
                        //前缀相同，说明是属于相同一级key，只记录一次
                        boolean isContainPrefix = false;
                        CONTAIN:
                        for (Helper h : finalList) {
                            // A prefix counts as seen when an earlier helper's prefix ends with
                            // it, so identical prefixes always match.
                            if (h.getSaveKeyPrefix().endsWith(helper.getSaveKeyPrefix())) {
                                isContainPrefix = true;
                                break CONTAIN;
                            }
                        }
                        if (!isContainPrefix) {
                            finalList.add(helper);
                        }
                    }
                }
                // Collects stored installed apps first and local uninstalled apks after, so dedup
                // below keeps the stored entry when both hold the same package.
                List<ApkInfoVo> apkInfoList = new ArrayList<>();
                //如果有要显示的数据
                if (finalList.size() > 0) {
                    for (Helper helper : finalList) {
                        //从sp中拿包名，再查询包名的icon等数据，显示
                        List<ApkInfoVo> apkInfoListTodayAndYesterday = getApkInfoListTodayAndYesterday(helper);
                        if (apkInfoListTodayAndYesterday.size() > 0) {
                            apkInfoList.addAll(apkInfoListTodayAndYesterday);
                        }
                    }
                }

                //扫描现在的下载文件目录，拿出各种平台今天和昨天的下载的apk安装包路径集合
                List<File> list = getDownloadDirList();
                if (list.size() > 0) {
                    // The utility returns file details for every apk in the given directories,
                    // including an installed flag.
                    List<LocalApkInfoVo> allApkInfoList = FileUtils.getAllApkFilesInfoListByPathList(GameApplication.getApplication(), list);
                    if (allApkInfoList != null && allApkInfoList.size() > 0) {
                        List<ApkInfoVo> apkInfoListByFilePath = new ArrayList<>();
                        for (LocalApkInfoVo localApkInfoVo : allApkInfoList) {
                            //有包名，并且没安装
                            if (!TextUtils.isEmpty(localApkInfoVo.getApkFilePackageName()) && !localApkInfoVo.isInstalled()) {
                                // The window is bounded by DateUtils values for day offsets -1 and
                                // 1, with strict comparisons, so a file modified exactly at a
                                // bound is left out.
                                long yesterdayFistMs = DateUtils.formatDateTimeByNum(-1);
                                long todayFistMs = DateUtils.formatDateTimeByNum(1);
                                long apkFileLastModified = localApkInfoVo.getApkFileLastModified();
                                if (apkFileLastModified > yesterdayFistMs && apkFileLastModified < todayFistMs) {
                                    ApkInfoVo apkInfoVo = new ApkInfoVo();
                                    apkInfoVo.packageName = localApkInfoVo.getApkFilePackageName();
                                    apkInfoVo.desc = localApkInfoVo.getDesc();
                                    apkInfoVo.icon = localApkInfoVo.getIcon();
                                    apkInfoVo.isInstalled = localApkInfoVo.isInstalled();
                                    apkInfoVo.localApkFilePath = localApkInfoVo.getLocalApkFilePath();
                                    apkInfoVo.title = localApkInfoVo.getTitle();
                                    // The platform is found by matching the file path against each
                                    // scan directory. It is 0 when no directory contains the path.
                                    apkInfoVo.platform = queryPlatformForHelpers(localApkInfoVo.getLocalApkFilePath());
                                    apkInfoListByFilePath.add(apkInfoVo);
                                }
                            }
                        }
                        if (apkInfoListByFilePath.size() > 0) {
                            apkInfoList.addAll(apkInfoListByFilePath);
                        }
                    }
                }

                //去除重复apk数据
                List<ApkInfoVo> apkInfoListFinal = new ArrayList<>();
                //如果有要显示的数据，显示
                if (apkInfoList.size() > 0) {
                    for (ApkInfoVo apkInfoVo : apkInfoList) {
                        if (apkInfoListFinal.size() == 0) {
                            apkInfoListFinal.add(apkInfoVo);
                        } else {
                            // Breaking out of the labeled block skips the add, so the first entry
                            // for each packageName wins.
                            EXITPKG:
                            {
                                boolean isExit = false;
                                for (ApkInfoVo vo : apkInfoListFinal) {
                                    if (vo.packageName.equals(apkInfoVo.packageName)) {
                                        isExit = true;
                                        break EXITPKG;
                                    }
                                }
                                if (!isExit) {
                                    apkInfoListFinal.add(apkInfoVo);
                                }
                            }
                        }
                    }
                }
                // Posted so the callback runs on the main thread. It gets an empty list when
                // nothing was found.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mcnCallBack != null) {
                            mcnCallBack.callBack(apkInfoListFinal);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A plain substring test: the first helper whose scan path appears anywhere in the file path
     * wins.
     */
    private int queryPlatformForHelpers(String localApkFilePath) {
        for (Helper helper : helpers) {
            if (localApkFilePath.contains(helper.getScanPath())) {
                return helper.getPlatform();
            }
        }
        return 0;
    }

    /**
     * 从指定key中获取包名集合并拿到包名对应的app信息保存到显示集合中
     */
    private List<ApkInfoVo> getApkInfoListTodayAndYesterday(Helper helper) {
        //根据昨天和今天的key获取包名集合，只保留已安装的app
        List<ApkInfoVo> apkInfoListByKeyPckBeforeVoList = getApkInfoListByPkgNameList(getPkgNameListFromSpTodayAndYesterday(helper), helper.getPlatform());
        if (apkInfoListByKeyPckBeforeVoList.size() != 0) {
            int approuIndex = 0;
            // remove shifts later items left, so the index moves on only when the item is kept.
            // This way no element is skipped.
            while (approuIndex < apkInfoListByKeyPckBeforeVoList.size()) {
                ApkInfoVo apkInfoVo = apkInfoListByKeyPckBeforeVoList.get(approuIndex);
                if (apkInfoVo != null && !TextUtils.isEmpty(apkInfoVo.packageName) &&
                        isPkgInstalled(GameApplication.getApplication(), apkInfoVo.packageName)) {
                    //已安装的app保留
                } else {
                    apkInfoListByKeyPckBeforeVoList.remove(apkInfoVo);
                    continue;
                }
                approuIndex++;
            }
        }
        return apkInfoListByKeyPckBeforeVoList;
    }

    /**
     * 根据昨天和今天的一级key，获取昨天和今天包名集合
     */
    private List<String> getPkgNameListFromSpTodayAndYesterday(Helper helper) {
        // Yesterday's names come before today's, and removeRepeat keeps the first time each name
        // appears.
        List<String> pckAllList = new ArrayList<>();
        List<String> pkgNameListByKeyFromSpYeasterday = null;
        List<String> pkgNameListByKeyFromSpToday = null;
        //是否获取昨天
        if (helper.isGetYesterdayPkgListFromSp()) {
            pkgNameListByKeyFromSpYeasterday = getPkgNameListByKeyFromSp(helper.getSaveKeyPrefix() + DateUtils.formatDateStrByNum(-1, "yyyyMMdd"));
            if (pkgNameListByKeyFromSpYeasterday.size() > 0) {
                pckAllList.addAll(pkgNameListByKeyFromSpYeasterday);
            }
        }
        if (helper.isGetTodayPkgListFromSp()) {
            pkgNameListByKeyFromSpToday = getPkgNameListByKeyFromSp(helper.getSaveKeyPrefix() + DateUtils.formatDateStrByNum(0, "yyyyMMdd"));
            if (pkgNameListByKeyFromSpToday.size() > 0) {
                pckAllList.addAll(pkgNameListByKeyFromSpToday);
            }
        }
        // The result may be the same list instance when it is empty, since removeRepeat returns
        // such a list unchanged.
        List<String> finalPckList = removeRepeat(pckAllList);
        return finalPckList;
    }

    /**
     * 从包名集合解析显示集合
     */
    private List<ApkInfoVo> getApkInfoListByPkgNameList(List<String> pckAllList, int platform) {
        List<ApkInfoVo> apkInfoList = new ArrayList<>();
        if (pckAllList != null && pckAllList.size() > 0) {
            for (String pkgName : pckAllList) {
                if (!TextUtils.isEmpty(pkgName)) {
                    ApkInfoVo apkInfoVo = getApkInfoByPackageName(pkgName, platform);
                    if (apkInfoVo != null) {
                        apkInfoList.add(apkInfoVo);
                    }
                }
            }
        }
        return apkInfoList;
    }

    /**
     * 获取已安装应用的名称、图标和描述，未安装返回null
     */
    private ApkInfoVo getApkInfoByPackageName(String pkgName, int platform) {
        PackageManager packageManager = GameApplication.getApplication().getPackageManager();
        ApkInfoVo      apkInfoVo      = null;
        try {
            // Throws NameNotFoundException when the package is not installed. The catch then
            // leaves the result null, so the package is left out.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, 0);
            if (appInfo != null) {
                CharSequence appName = appInfo.loadLabel(packageManager);
                Drawable     appIcon = appInfo.loadIcon(packageManager);
                CharSequence desc    = appInfo.loadDescription(packageManager);
                // Label, icon and description are loaded from the installed app. The description
                // may be null when the app declares none.
                apkInfoVo = new ApkInfoVo(pkgName, appName, desc, appIcon, platform);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return apkInfoVo;
    }

    /**
     * 从sp根据key拿到包名字符串取逗号分割，并去除重复包名
     */
    private List<String> getPkgNameListByKeyFromSpAndDelRepeat(String key) {
        // The remove list is split and de-duplicated the same way as the dated lists.
        List<String> pkgNameList       = getPkgNameListByKeyFromSp(key);
        List<String> pkgNameListFinal  = removeRepeat(pkgNameList);
        return pkgNameListFinal;
    }

    /**
     * 从Sp中根据key取获取包名字符串
     */
    private List<String> getPkgNameListByKeyFromSp(String key) {
        List<String> pkgNameListByKeyFromSpYeasterday = new ArrayList<>();
        // Returns the stored string, or "" when the key is unset.
        String       pckAllStr                        = (String) MultiChannelSharedUtil.getParam(GameApplication.getApplication(), key, "");
        if (!TextUtils.isEmpty(pckAllStr)) {
            // String.split drops trailing empty strings but keeps inner ones. Example: "a,,b,"
            // gives [a, "", b].
            if (pckAllStr.contains(",")) {
                String[] pckAllStrArray = pckAllStr.split(",");
                pkgNameListByKeyFromSpYeasterday.addAll(Arrays.asList(pckAllStrArray));
            } else {
                pkgNameListByKeyFromSpYeasterday.add(pckAllStr);
            }
        }
        PLog.pi("getPkgNameListByKeyFromSp: " + pkgNameListByKeyFromSpYeasterday.toString() + ", spKey: " + key);
        return pkgNameListByKeyFromSpYeasterday;
    }

    /**
     * 去除重复集合
     */
    private List<String> removeRepeat(List<String> pckAllList) {
        // A null or empty input is returned as is, not copied.
        if (pckAllList == null || pckAllList.size() == 0) {
            return pckAllList;
        }
        List<String> pckAllListFinal = new ArrayList<>();
        for (String str : pckAllList) {
            // Empty entries are dropped and the first time each name appears sets its position.
            // Example: [b, "", a, b] gives [b, a].
            if (TextUtils.isEmpty(str)|| pckAllListFinal.contains(str)) {
                continue;
            }
            pckAllListFinal.add(str);
        }
        return pckAllListFinal;
    }

    /**
     * 获取扫描文件目录
     * 有本地缓存文件，就可以显示下载未安装按钮
     */
    private List<File> getDownloadDirList() {
        List<File> list = new ArrayList<>();
        for (Helper helper : helpers) {
            // Only helpers with local-file display on add their directory. Missing directories are
            // still added here.
            if (helper.isShowUninstallApkIfHasLocalFile()) {
                list.add(new File(helper.getScanPath()));
            }
        }
        return list;
    }

    /**
     * 删除sp中对应平台包名集合中的包名
     */
    public void removePkgNameFromSpByPlatform(String removePkgName, int platform) {
        //直接从sp删除今天和昨天的数据
        Helper helper = getHelperFormHelpersByPlatform(platform);
        // The lookup returns null for an unknown platform. recordRemovePkgNameByPlatform checks
        // for null too, so nothing is changed then.
        if (helper != null) {
            removePkgNameFromSpByHelper(removePkgName, helper);
        }
        //记录到删除集合sp，下次集合扫到可以判断这些这些包名，不在显示
        recordRemovePkgNameByPlatform(removePkgName, helper);
    }

    /**
     * 获取与平台对应的帮助对象
     */
    private Helper getHelperFormHelpersByPlatform(int platform) {
        // Returns the first helper with the platform, or null when none has it.
        Helper helper = null;
        for (Helper h : helpers) {
            if (h.getPlatform() == platform) {
                helper = h;
                break;
            }
        }
        return helper;
    }

    /**
     * 根据removePkgName删除包名是否需要昨天包名和今天包名, 如果存在则删除
     */
    private void removePkgNameFromSpByHelper(String removePkgName, Helper helper) {
        if (TextUtils.isEmpty(removePkgName) || helper == null) {
            return;
        }
        //删除包名集合中移除的包名数据
        //是否删除昨天
        if (helper.isDelPkgFromSpWithYesterday()) {
            String yesterdayKey = helper.getSaveKeyPrefix() + DateUtils.formatDateStrByNum(-1, "yyyyMMdd");
            // The stored list is de-duplicated before the rewrite, so saving also collapses
            // repeated names.
            List<String> pkgNameListByKeyFromSpAndDelRepeat = getPkgNameListByKeyFromSpAndDelRepeat(yesterdayKey);
            delPkgNameFromListIfHasAndSave2Sp(pkgNameListByKeyFromSpAndDelRepeat, removePkgName, yesterdayKey);
        }
        //是否删除今天
        if (helper.isDelPkgFromSpWithToday()) {
            String todayKey = helper.getSaveKeyPrefix() + DateUtils.formatDateStrByNum(0, "yyyyMMdd");
            List<String> pkgNameListByKeyFromSpAndDelRepeat = getPkgNameListByKeyFromSpAndDelRepeat(todayKey);
            delPkgNameFromListIfHasAndSave2Sp(pkgNameListByKeyFromSpAndDelRepeat, removePkgName, todayKey);
        }
    }


    /**
     * 删除集合中removePkgName, 并再把数据集合保存sp
     */
    private void delPkgNameFromListIfHasAndSave2Sp(List<String> pkgNameListByKeyFromSp, String removePkgName, String todayKey) {
        if (TextUtils.isEmpty(removePkgName)) {
            return;
        }
        // An empty stored list is left alone, so a removal from an unset key writes nothing.
        if (pkgNameListByKeyFromSp.size() > 0) {
            StringBuilder pckAllStrBuilder = new StringBuilder();
            for (int i = 0; i < pkgNameListByKeyFromSp.size(); i++) {
                String pkName = pkgNameListByKeyFromSp.get(i);
                if (!TextUtils.isEmpty(pkName)) {
                    if (!pkName.equals(removePkgName)) {
                         // Commas are placed by position in the list. Example: [a, b, c] with c
                         // removed builds "a,b,", which the trim below turns into "a,b".
                         if (i == pkgNameListByKeyFromSp.size() - 1) {
                             pckAllStrBuilder.append(pkName);
                         } else {
                             pckAllStrBuilder.append(pkName).append(",");
                         }
                    }
                }
            }
            //去除字符串多余的","
            String str = pckAllStrBuilder.toString().trim();
            if (!TextUtils.isEmpty(str)) {
                if (str.startsWith(",")) {
                    str = str.substring(1);
                }
                if (str.endsWith(",")) {
                    str = str.substring(0, str.length() - 1);
                }
            }
            // Writes even when the name was absent, which re-saves the de-duplicated list.
            // Removing the only entry stores "".
            MultiChannelSharedUtil.setParam(GameApplication.getApplication(), todayKey, str);
        }
    }

    /**
     * 记录removePkgName包名到该平台删除包名的sp
     */
    private void recordRemovePkgNameByPlatform(String removePkgName, Helper helper) {
        // With no name or no helper, nothing is recorded.
        if (TextUtils.isEmpty(removePkgName) || helper == null) {
            return;
        }
        //记录平台删除了的包名
        String platformRemoveKey = helper.getPlatformRemoveKey();
        if (TextUtils.isEmpty(platformRemoveKey)) {
            return;
        }
        boolean isExistRemoveSet = false;
        // Never null here, since getPkgNameListByKeyFromSp always returns a list, but it may be
        // empty.
        List<String> pkgNameListByKeyFromSpAndDelRepeat = getPkgNameListByKeyFromSpAndDelRepeat(platformRemoveKey);
        if (pkgNameListByKeyFromSpAndDelRepeat != null && pkgNameListByKeyFromSpAndDelRepeat.size() != 0) {
            //是否包名已经存在集合列表
            EXISTPCK:
            for (String existPkgName : pkgNameListByKeyFromSpAndDelRepeat) {
                if (existPkgName.equals(removePkgName)) {
                    isExistRemoveSet = true;
                    break EXISTPCK;
                }
            }
            if (!isExistRemoveSet) {
                // Adds to the list that was read, which is written back in full below.
                pkgNameListByKeyFromSpAndDelRepeat.add(removePkgName);
            }
        } else {
            pkgNameListByKeyFromSpAndDelRepeat = new ArrayList<>();
            pkgNameListByKeyFromSpAndDelRepeat.add(removePkgName);
        }
        //如果不存在则保存到sp
        if (!isExistRemoveSet) {
            StringBuilder removePckAllStrBuilder = new StringBuilder();
            for (int i = 0; i < pkgNameListByKeyFromSpAndDelRepeat.size(); i++) {
                String pkName = pkgNameListByKeyFromSpAndDelRepeat.get(i);
                if (!TextUtils.isEmpty(pkName)) {
                    if (i == pkgNameListByKeyFromSpAndDelRepeat.size() - 1) {
                        removePckAllStrBuilder.append(pkName);
                    } else {
                        removePckAllStrBuilder.append(pkName).append(",");
                    }
                }
            }
            //去除字符串多余的","
            String str = removePckAllStrBuilder.toString().trim();
            if (!TextUtils.isEmpty(str)) {
                if (str.startsWith(",")) {
                    str = str.substring(1);
                }
                if (str.endsWith(",")) {
                    str = str.substring(0, str.length() - 1);
                }
            }
            MultiChannelSharedUtil.setParam(GameApplication.getApplication(), platformRemoveKey, str);
        }
    }

    /**
     * Static, so one value is shared by every instance. The scan's fallback save runs only when
     * installedPkgName equals it.
     */
    public static String stayCallInstallPkgName;

    /**
     * 启动app
     */
    public void startOtherApp(Context context, String packgeName) {
        try {
            // Uses the package's launcher intent. An exception or a missing intent falls through
            // to startOtherApp2.
            Intent packageIntent = context.getPackageManager().getLaunchIntentForPackage(packgeName);
            if (packageIntent != null) {
                // Clears the package field on the launch intent before it is started.
                packageIntent.setPackage(null);
                context.startActivity(packageIntent);
            } else {
                // No launcher intent found, so the launcher activity is looked up by hand.
                startOtherApp2(context, packgeName);
            }
        } catch (Exception e) {
            startOtherApp2(context, packgeName);
        }
    }

    private void startOtherApp2(Context context, String packgeName) {
        try {
            Context otherAppContext = null;
            // When the target is this app, its own context is used and no package context is
            // needed.
            if (context.getPackageName().equals(packgeName)) {
                otherAppContext = context;
            } else {
                try {
                    // Builds a context for the target package. If the package is not found, the
                    // context stays null and no start is tried below.
                    otherAppContext = context.createPackageContext(packgeName,
                            Context.CONTEXT_INCLUDE_CODE
                                    | Context.CONTEXT_IGNORE_SECURITY);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    otherAppContext = null;
                }
            }
            // A MAIN/LAUNCHER query with NEW_TASK, which starting from a non-activity context
            // needs.
            Intent mIntent = new Intent("android.intent.action.MAIN", null);
            mIntent.addCategory("android.intent.category.LAUNCHER");
            mIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(mIntent, PackageManager.GET_ACTIVITIES);
            String className = "";
            for (ResolveInfo info : list) {
                // Takes the first launcher activity that belongs to the target package.
                if (info.activityInfo.packageName.equals(packgeName)) {
                    className = info.activityInfo.name;
                    break;
                }
            }
            // With no launcher activity for the package, the method returns without starting
            // anything.
            if (TextUtils.isEmpty(className)) return;

            ComponentName cn = new ComponentName(packgeName, className);
            mIntent.setComponent(cn);
            if (otherAppContext != null) {
                // Extra key and value are passed to the target activity as given.
                mIntent.putExtra("openMoudle", "serviceHall");
                otherAppContext.startActivity(mIntent);
            }
        } catch (Exception e) {
            // Any failure above ends with one more try through the launch intent, without the
            // extra.
            Intent packageIntent = context.getPackageManager().getLaunchIntentForPackage(packgeName);
            if (packageIntent != null) {
                context.startActivity(packageIntent);
            }
        }
    }

    /**
     * 根据包名判断是否安装了该应用
     */
    private boolean isPkgInstalled(Context mContext, String packagename) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is absent. Catching Throwable also turns a
            // null name or other errors into "not installed".
            packageInfo = mContext.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Throwable e) {
            PLog.pi("IsPkgInstalled (Throwable): " + e.getMessage());
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * One stored entry for getSpContentByKey: the helper's platform, the yyyyMMdd date used in the
     * key, and the raw comma-joined string.
     */
    public static class Record implements Serializable {
        public int platform;
        public String date;
        public String pkgContent;
        public Record(int platform, String date, String pkgContent) {
            this.platform = platform;
            this.date = date;
            this.pkgContent = pkgContent;
        }
    }

    /**
     * 读取各平台昨天和今天sp保存的包名字符串
     */
    public void getSpContentByKey(GameCallBack callBack) {
        // Runs on a new thread, and the collected records are posted to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Record> list = new ArrayList<>();
                for (Helper helper : helpers) {
                    // The list is read only when the helper allows it. Empty entries make no
                    // Record, and helpers that share a key add duplicate Records.
                    if (helper.isGetYesterdayPkgListFromSp()) {
                        String date = DateUtils.formatDateStrByNum(-1, "yyyyMMdd");
                        String key = helper.getSaveKeyPrefix() + date;
                        String content = getPkgNameByKeyFromSp(key);
                        if (!TextUtils.isEmpty(content)) {
                            list.add(new Record(helper.getPlatform(), date, content));
                        }
                    }
                    if (helper.isGetTodayPkgListFromSp()) {
                        String date = DateUtils.formatDateStrByNum(0, "yyyyMMdd");
                        String key = helper.getSaveKeyPrefix() + date;
                        String content = getPkgNameByKeyFromSp(key);
                        if (!TextUtils.isEmpty(content)) {
                            list.add(new Record(helper.getPlatform(), date, content));
                        }
                    }
                }

                // The callback gets an empty list when no key held data.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.callBack(list);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the raw stored string, or "" when unset.
     */
    private String getPkgNameByKeyFromSp(String key) {
        String content = (String) MultiChannelSharedUtil.getParam(GameApplication.getApplication(), key, "");
        return content;
    }

    /**
     * Settings for one download source: which directory to scan, which platform number to report,
     * where its dated lists and remove list are stored, and which days are read, deleted or shown.
     */
    public static class Helper implements Serializable {
        private String scanPath;                        //扫描路径
        private int platform;                           //广告平台
        private String saveKeyPrefix;                   //保存sp的一级key
        private String platformRemoveKey;               //从集合中移除过的包名集合：sp存储的key
        private boolean isGetTodayPkgListFromSp;          //今天包名list从sp获取
        private boolean isGetYesterdayPkgListFromSp;          //昨天包名list从sp获取
        private boolean isShowUninstallApkIfHasLocalFile;       //是否显示未安装按钮，有文件显示，没文件不显示
        private boolean delPkgFromSpWithToday;               //从sp的今天包名集合删除包名
        private boolean delPkgFromSpWithYesterday;               //从sp的昨天包名集合删除包名

        /**
         * @param isGetTodayPkgListFromSp             今天包名list从sp获取
         * @param isGetYesterdayPkgListFromSp           昨天包名list从sp获取
         * @param isShowUninstallApkIfHasLocalFile 是否显示未安装按钮，有文件显示，没文件不显示
         */
        public Helper(String scanPath, int platform, String saveKeyPrefix, String platformRemoveKey, boolean isGetTodayPkgListFromSp, boolean isGetYesterdayPkgListFromSp, boolean isShowUninstallApkIfHasLocalFile) {
            this.scanPath = scanPath;
            this.platform = platform;
            this.saveKeyPrefix = saveKeyPrefix;
            this.platformRemoveKey = platformRemoveKey;
            this.isGetTodayPkgListFromSp = isGetTodayPkgListFromSp;
            this.isGetYesterdayPkgListFromSp = isGetYesterdayPkgListFromSp;
            this.isShowUninstallApkIfHasLocalFile = isShowUninstallApkIfHasLocalFile;

            // The delete flags start equal to the read flags, so a helper deletes names only from
            // the days it reads. The setters can change them separately afterwards.
            this.delPkgFromSpWithToday = isGetTodayPkgListFromSp;
            this.delPkgFromSpWithYesterday = isGetYesterdayPkgListFromSp;
        }

        public String getScanPath() {
            return scanPath;
        }

        public void setScanPath(String scanPath) {
            this.scanPath = scanPath;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public String getSaveKeyPrefix() {
            return saveKeyPrefix;
        }

        public void setSaveKeyPrefix(String saveKeyPrefix) {
            this.saveKeyPrefix = saveKeyPrefix;
        }

        public String getPlatformRemoveKey() {
            return platformRemoveKey;
        }

        public void setPlatformRemoveKey(String platformRemoveKey) {
            this.platformRemoveKey = platformRemoveKey;
        }

        public boolean isGetTodayPkgListFromSp() {
            return isGetTodayPkgListFromSp;
        }

        public void setGetTodayPkgListFromSp(boolean getTodayPkgListFromSp) {
            isGetTodayPkgListFromSp = getTodayPkgListFromSp;
        }

        public boolean isGetYesterdayPkgListFromSp() {
            return isGetYesterdayPkgListFromSp;
        }

        public void setGetYesterdayPkgListFromSp(boolean getYesterdayPkgListFromSp) {
            isGetYesterdayPkgListFromSp = getYesterdayPkgListFromSp;
        }

        public boolean isShowUninstallApkIfHasLocalFile() {
            return isShowUninstallApkIfHasLocalFile;
        }

        public void setShowUninstallApkIfHasLocalFile(boolean showUninstallApkIfHasLocalFile) {
            isShowUninstallApkIfHasLocalFile = showUninstallApkIfHasLocalFile;
        }

        public boolean isDelPkgFromSpWithToday() {
            return delPkgFromSpWithToday;
        }

        public void setDelPkgFromSpWithToday(boolean delPkgFromSpWithToday) {
            this.delPkgFromSpWithToday = delPkgFromSpWithToday;
        }

        public boolean isDelPkgFromSpWithYesterday() {
            return delPkgFromSpWithYesterday;
        }

        public void setDelPkgFromSpWithYesterday(boolean delPkgFromSpWithYesterday) {
            this.delPkgFromSpWithYesterday = delPkgFromSpWithYesterday;
        }
    }
}
