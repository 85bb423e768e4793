/*
 * Holds what is known about one apk file: its package name, title and description text, icon, path
 * on disk, last-modified value and whether it counts as installed. These are plain fields with
 * getters and setters and no checks, so each getter returns whatever a caller last set.
 */
package com.elbedex.module_base.vo;

import android.graphics.drawable.Drawable;

/**
 * One .apk file found on the device (FileUtils.getAllApkFilesInfoListByPathList).
 */
public class LocalApkInfoVo {
    private String apkFilePackageName;
    private CharSequence title;
    private CharSequence desc;
    private Drawable icon;
    private String localApkFilePath;
    private long apkFileLastModified;
    /**
     * Stays false until setInstalled is called, and the same holds for every field here: null, 0
     * or false until set.
     */
    private boolean installed;

    public String getApkFilePackageName() {
        return apkFilePackageName;
    }

    public void setApkFilePackageName(String apkFilePackageName) {
        this.apkFilePackageName = apkFilePackageName;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public void setDesc(CharSequence desc) {
        this.desc = desc;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLocalApkFilePath() {
        return localApkFilePath;
    }

    public void setLocalApkFilePath(String localApkFilePath) {
        this.localApkFilePath = localApkFilePath;
    }

    public long getApkFileLastModified() {
        return apkFileLastModified;
    }

    public void setApkFileLastModified(long apkFileLastModified) {
        this.apkFileLastModified = apkFileLastModified;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
