// Stand-in for the emar ad SDK (not served by any registry): an ad view is a plain coloured box showing its placement id.
package com.emar.sspsdk.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class EAdNativeExpressView extends TextView {
    private final String adPlaceId;
    private boolean destroyed;

    /** Sizes in px; 0 or less means full width / height of its text (at least 120dp). */
    public EAdNativeExpressView(Context context, String adPlaceId, int widthPx, int heightPx) {
        super(context);
        this.adPlaceId = adPlaceId;
        setText("广告\n" + adPlaceId);
        setTextSize(16);
        setTextColor(Color.parseColor("#333333"));
        setBackgroundColor(Color.parseColor("#FFE0A0"));
        setGravity(Gravity.CENTER);
        if (heightPx <= 0) {
            setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        }
        setLayoutParams(new ViewGroup.LayoutParams(
                widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx > 0 ? heightPx : ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        setOnClickListener(null);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
