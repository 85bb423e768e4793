// Stand-in for the coral ad SDK's download-ad loader (not served by any registry): load answers
// with the coral inventory's ads on the main looper; a tap on a registered ad opens the app-detail
// page through the H5BrowserListener, or for a GDT-type ad reports click, download start (4),
// download complete (8) and, once the package is installed, install complete (1).
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.H5BrowserListener;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tmsdk.module.coin.CoralInventory;
import com.tmsdk.module.coin.TMSDKContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ADDownLoad {
    private static final String TAG = "CoralStandIn";
    private static final int STATUS_INSTALL_COMPLETE = 1;
    private static final int STATUS_DOWNLOAD_START = 4;
    private static final int STATUS_DOWNLOAD_COMPLETE = 8;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The listener of the load that produced each ad. */
    private final Map<AdMetaInfo, AdInfoListener> listeners = new WeakHashMap<>();

    public void load(Context context, final AdInfoListener listener, List<AdID> adIds) {
        List<Integer> positionIds = new ArrayList<>();
        if (adIds != null) {
            for (AdID id : adIds) {
                positionIds.add(id.positionId);
            }
        }
        final List<AdMetaInfo> adList = new ArrayList<>();
        for (CoralInventory.Ad ad : CoralInventory.ads(positionIds)) {
            NativeUnifiedADData data = ad.gdt ? new NativeUnifiedADData(ad.title, ad.desc, ad.icon) : null;
            adList.add(new AdMetaInfo(ad.title, ad.desc, ad.icon, ad.packageName, ad.downloadUrl, data));
        }
        synchronized (listeners) {
            for (AdMetaInfo info : adList) {
                listeners.put(info, listener);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adList.isEmpty()) {
                    listener.onAdError(new ADError(-1, "no ad for positions " + positionIds));
                } else {
                    listener.onAdLoaded(adList);
                }
            }
        });
    }

    public void registerViewForInteraction(final AdMetaInfo info, NativeAdContainer container, final View view) {
        final AdInfoListener listener;
        synchronized (listeners) {
            listener = listeners.get(info);
        }
        if (info.mNativeUnifiedADData != null && listener != null) {
            // Runs once the view is attached, i.e. shown.
            view.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                }
            });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.mNativeUnifiedADData == null) {
                    H5BrowserListener browser = TMSDKContext.getH5BrowserListener();
                    if (browser != null) {
                        browser.openAppDetailPage(info);
                    }
                } else if (listener != null) {
                    downloadGdt(v.getContext().getApplicationContext(), info, listener);
                }
            }
        });
    }

    /**
     * This stub downloads no apk. Download start and download complete are posted one after the
     * other on the main looper, with nothing fetched between them. The real SDK downloads the app
     * before it reports completion.
     */
    private void downloadGdt(final Context context, final AdMetaInfo info, final AdInfoListener listener) {
        listener.onAdClick(info.mNativeUnifiedADData);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGDTEventStatusChanged(STATUS_DOWNLOAD_START);
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGDTEventStatusChanged(STATUS_DOWNLOAD_COMPLETE);
                waitForInstall(context, info.getPackageName(), listener);
            }
        });
    }

    /** Reports install complete when a package-added broadcast finds the ad's package installed. */
    private void waitForInstall(final Context context, final String packageName, final AdInfoListener listener) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String added = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
                String wanted = TextUtils.isEmpty(packageName) ? added : packageName;
                if (isInstalled(c, wanted)) {
                    Log.i(TAG, "GDT ad installed: " + wanted);
                    context.unregisterReceiver(this);
                    listener.onGDTEventStatusChanged(STATUS_INSTALL_COMPLETE);
                }
            }
        }, filter);
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
