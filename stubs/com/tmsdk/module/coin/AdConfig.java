// Stand-in for the coral SDK's ad request config (not served by any registry): a position id and
// its parameters, keyed by AD_KEY names.
package com.tmsdk.module.coin;

import android.os.Bundle;

public class AdConfig {
    public enum AD_KEY {
        AD_NUM,
        AD_CHANNEL_NO
    }

    final int positionId;
    final Bundle params;

    public AdConfig(int positionId, Bundle params) {
        this.positionId = positionId;
        this.params = params != null ? params : new Bundle();
    }
}
