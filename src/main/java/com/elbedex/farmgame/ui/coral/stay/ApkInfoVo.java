/*
 * Serializable value describing one app entry in the stay-reward list. It holds the package,
 * title, description, local APK path, installed flag, icon and a platform code. StayAdapter reads
 * only the title, desc and icon.
 */
package com.elbedex.farmgame.ui.coral.stay;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ApkInfoVo implements Serializable{

    public String packageName;
    public CharSequence title;
    public CharSequence desc;
    public String localApkFilePath;
    /**
     * Defaults to true, and no constructor here changes it.
     */
    public boolean isInstalled = true;

    // A Drawable is not serializable; the icon is left out of the serialized form.
    public transient Drawable icon;

    public int platform;

    /**
     * Leaves platform at 0 and localApkFilePath null.
     */
    public ApkInfoVo(String packageName, CharSequence title, CharSequence desc, Drawable icon) {
        this.packageName = packageName;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
    }

    public ApkInfoVo(String packageName, CharSequence title, CharSequence desc, Drawable icon,int platform) {
        this.packageName = packageName;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.platform = platform;
    }

    public ApkInfoVo(){

    }
}
