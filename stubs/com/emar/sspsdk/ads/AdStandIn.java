// Stand-in for the emar ad SDK (not served by any registry): shared bits of the stand-in ads.
package com.emar.sspsdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.emar.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.emar.sspsdk.bean.AdNativeInfoBean;

import java.util.ArrayList;
import java.util.List;

final class AdStandIn {
    /** Error code for a load with no placement id. */
    static final int CODE_NO_AD_PLACE = -1;
    static final String MSG_NO_AD_PLACE = "广告位id为空";

    private AdStandIn() {
    }

    /** Ad loads answer later, on the main looper, as a network load would. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static int px(Context context, int px, int dp) {
        if (px > 0) {
            return px;
        }
        return dp > 0 ? Math.round(dp * context.getResources().getDisplayMetrics().density) : 0;
    }

    static EAdNativeExpressView adView(Context context, String adPlaceId, AdPlaceUserConfig config) {
        int w = config == null ? 0 : px(context, config.getAdWidth(), config.getAdDpWidth());
        int h = config == null ? 0 : px(context, config.getAdHeight(), config.getAdDpHeight());
        return new EAdNativeExpressView(context, adPlaceId, w, h);
    }

    static List<AdNativeInfoBean> oneAd(String adPlaceId) {
        List<AdNativeInfoBean> list = new ArrayList<>();
        list.add(new AdNativeInfoBean(adPlaceId));
        return list;
    }

    static TextView button(Context context, String text, View.OnClickListener listener) {
        TextView tv = new TextView(context);
        int pad = px(context, 0, 10);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.parseColor("#80000000"));
        tv.setOnClickListener(listener);
        return tv;
    }
}
