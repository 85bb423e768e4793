/*
 * Lazily created singleton that loads one native express ad for a given ad place through the
 * shared ad list manager, then returns whatever ad that manager yields.
 */
package com.elbedex.module_base.dialog;

import android.content.Context;

import com.elbedex.module_base.utils.AdListManager;
import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;

public class RewardDialogHelper {
    private RewardDialogHelper() {
    }

    public static RewardDialogHelper getInstance() {
        return RewardDialogHelperHolder.INSTANCE;
    }

    private static class RewardDialogHelperHolder {
        private final static RewardDialogHelper INSTANCE = new RewardDialogHelper();
    }

    public EAdNativeExpressView getEAdNativeExpressView(Context mContext, String adPlaceId) {
        // Replaces the shared manager's place list with this single id, so the load that follows
        // targets only it.
        AdListManager.getInstance().setAdPlace(new String[]{adPlaceId});
        AdPlaceUserConfig mSharedPreferUtil = new AdPlaceUserConfig();
        mSharedPreferUtil.setAdDpWidth(280);
        mSharedPreferUtil.setAdDpHeight(158);
        AdListManager.getInstance().startLoadAd(mContext, mSharedPreferUtil);
        // The ad is consumed right after the load starts; the reward dialog treats a null result
        // as no ad being ready.
        return AdListManager.getInstance().consumeAd();
    }


}
