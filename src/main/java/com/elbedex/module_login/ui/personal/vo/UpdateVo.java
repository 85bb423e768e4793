package com.elbedex.module_login.ui.personal.vo;

import java.io.Serializable;

/**
 * One app version record from the server (read with Gson); Serializable so it can travel as an
 * Intent extra to DownloadService.
 */
public class UpdateVo implements Serializable {

    public int id;
    public String downloadUrl;
    public String versionName;
    public int versionCode;
    public int appPlatform;
    /** Creation time in ms. */
    public long creationTime;
    public String note;
    public String deviceId;
    public String appChannel;
    public int forceVersionCode;
    public int location;
    /** 1 = forced update, 0 = optional. */
    public int forceUpdate;
}
