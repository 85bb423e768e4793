// Stand-in for the Tencent coral (TMSDK coin) SDK's context (not served by any registry): keeps the
// app context and the H5BrowserListener the app hands in at start-up.
package com.tmsdk.module.coin;

import android.content.Context;

import com.tencent.ep.shanhuad.adpublic.H5BrowserListener;

public final class TMSDKContext {
    private static Context sContext;
    private static H5BrowserListener sListener;

    private TMSDKContext() {
    }

    public static void init(Context context, H5BrowserListener listener) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        sListener = listener;
        // A new start reads the inventory again.
        CoralInventory.reset();
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public static H5BrowserListener getH5BrowserListener() {
        return sListener;
    }
}
