// Stand-in for the coral SDK's ad config helper (not served by any registry).
package com.tmsdk.module.coin;

import java.util.ArrayList;

public final class AdConfigManager {
    private AdConfigManager() {
    }

    /**
     * Asks for at least one ad; the timeout is not used by the stand-in.
     */
    public static AdConfig checkParam(AdConfig adConfig, long timeoutMs) {
        if (adConfig != null && adConfig.params.getInt(AdConfig.AD_KEY.AD_NUM.name(), 0) < 1) {
            adConfig.params.putInt(AdConfig.AD_KEY.AD_NUM.name(), 1);
        }
        return adConfig;
    }

    public static AdRequestData getSimplePositionAdConfig(AdConfig adConfig) {
        AdRequestData data = new AdRequestData();
        data.positionId = adConfig.positionId;
        data.positionFormatTypes = new ArrayList<>();
        return data;
    }
}
