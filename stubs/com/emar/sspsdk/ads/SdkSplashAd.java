// Stand-in for the emar ad SDK (not served by any registry): a splash ad added to its container, with a "跳过" countdown; tapping it reports a click, skipping or the countdown's end closes it.
package com.emar.sspsdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.emar.sspsdk.ads.view.EAdNativeExpressView;
import com.emar.sspsdk.callback.AdListener;

public class SdkSplashAd {
    private static final int SKIP_SECONDS = 5;

    private final Activity activity;
    private final String adPlaceId;
    private final ViewGroup container;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private FrameLayout adRoot;
    private TextView tvSkip;
    private int secondsLeft;
    private boolean closed;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                close();
            } else {
                tvSkip.setText("跳过 " + secondsLeft);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SdkSplashAd(Activity activity, String adPlaceId, ViewGroup container) {
        this.activity = activity;
        this.adPlaceId = adPlaceId;
        this.container = container;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This stub makes no request: any non-empty placement id loads and shows after one main-looper
     * post. The real SDK fetches the splash ad over the network, and that load can fail for other
     * reasons too.
     */
    public void loadAd() {
        AdStandIn.post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            if (TextUtils.isEmpty(adPlaceId)) {
                if (adListener != null) {
                    adListener.onDataLoadAdFailed(AdStandIn.CODE_NO_AD_PLACE, AdStandIn.MSG_NO_AD_PLACE);
                }
                return;
            }
            if (adListener != null) {
                adListener.onDataLoadSuccess(AdStandIn.oneAd(adPlaceId));
            }
            showInContainer();
        });
    }

    private void showInContainer() {
        if (adRoot != null || closed) {
            return;
        }
        adRoot = new FrameLayout(activity);
        EAdNativeExpressView adView = new EAdNativeExpressView(activity, adPlaceId, 0, 0);
        adView.setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdViewClick();
            }
        });
        adRoot.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        secondsLeft = SKIP_SECONDS;
        tvSkip = AdStandIn.button(activity, "跳过 " + secondsLeft, v -> close());
        adRoot.addView(tvSkip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(adRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (adListener != null) {
            adListener.onAdViewShow();
        }
        handler.postDelayed(countDown, 1000);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(countDown);
        if (adRoot != null) {
            container.removeView(adRoot);
        }
        if (adListener != null) {
            adListener.onAdClose();
        }
    }
}
