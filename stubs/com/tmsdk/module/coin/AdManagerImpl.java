// Stand-in for the coral SDK's ad manager (not served by any registry); it holds nothing to free.
package com.tmsdk.module.coin;

import android.util.Log;

public class AdManagerImpl {
    public void release() {
        Log.i("CoralStandIn", "AdManagerImpl released");
    }
}
