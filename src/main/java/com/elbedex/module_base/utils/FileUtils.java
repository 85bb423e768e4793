/*
 * Works with files on the device. It returns cache folders under the app's storage, starts the
 * system installer for an apk path, and scans folders for apk archives, describing each one
 * through the PackageManager. For each archive, getAllApkFilesInfoListByPathList fills a
 * LocalApkInfoVo with the package name, label, icon and description, then asks isInstalled whether
 * a package of that name is on the device. The methods share no state. getCachePath takes its
 * context from BaseManager, so BaseManager must be set up before it is called.
 */
package com.elbedex.module_base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.elbedex.module_base.BaseManager;
import com.elbedex.module_base.vo.LocalApkInfoVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * A folder under the app's external cache (the internal cache when there is no external
     * storage), created when missing.
     */
    public static String getCachePath(String dirName) {
        Context context = BaseManager.INSTANCE.getApplicationContext();
        File root = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used instead.
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the path is returned even if the folder
            // could not be created.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Starts the system installer for the apk. From Android 7 the file goes through the
     * FileProvider "<package>.fileprovider".
     */
    public static boolean installApkByPath(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The context may be an application or a service rather than an activity, and starting
            // an activity from such a context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a provider declared in the manifest whose paths cover
                // the apk's folder; otherwise getUriForFile throws and the method returns false.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.w(TAG, "installApkByPath: " + e);
            return false;
        }
    }

    /**
     * Every .apk file directly inside the given folders (missing folders are skipped).
     */
    public static List<LocalApkInfoVo> getAllApkFilesInfoListByPathList(Context context, List<File> dirs) {
        List<LocalApkInfoVo> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (File dir : dirs) {
            // listFiles returns null for a missing folder, a plain file or an unreadable one; only
            // direct children are examined, not subfolders.
            File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // The extension test ignores case, so "game.APK" counts.
                if (!file.isFile() || !file.getName().toLowerCase().endsWith(".apk")) {
                    continue;
                }
                String path = file.getAbsolutePath();
                // Archives the PackageManager cannot parse give null and are left out of the list.
                PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);
                if (packageInfo == null) {
                    continue;
                }
                LocalApkInfoVo vo = new LocalApkInfoVo();
                vo.setApkFilePackageName(packageInfo.packageName);
                vo.setLocalApkFilePath(path);
                vo.setApkFileLastModified(file.lastModified());
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                if (appInfo != null) {
                    // Label and icon of an archive are read only with its path set.
                    appInfo.sourceDir = path;
                    appInfo.publicSourceDir = path;
                    vo.setTitle(appInfo.loadLabel(pm));
                    vo.setIcon(appInfo.loadIcon(pm));
                    vo.setDesc(appInfo.loadDescription(pm));
                }
                // Only the package name is compared, so an installed app with an older or newer
                // version still counts as installed.
                vo.setInstalled(isInstalled(pm, packageInfo.packageName));
                list.add(vo);
            }
        }
        return list;
    }

    private static boolean isInstalled(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
