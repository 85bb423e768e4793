/*
 * Shows a full-screen splash ad and closes itself when the ad is dismissed, when loading fails, or
 * when nothing has been heard from the ad SDK 3000 ms after loading starts. onCreate builds the
 * timeout handler, then initViewState looks up the ad place id and attaches listener callbacks,
 * then loadData starts the load and arms the timeout. The listener callbacks and the timeout share
 * the adResponse flag: any callback sets it, and the delayed message finishes the activity only
 * while it is still false.
 */
package com.elbedex.farmgame.ui.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.elbedex.farmgame.R;
import com.elbedex.module_base.base.BaseActivity;
import com.elbedex.module_base.manager.ad.AppAdManger;
import com.elbedex.module_base.manager.ad.AppAdService;
import com.emar.sspsdk.ads.SdkSplashAd;
import com.emar.sspsdk.bean.AdNativeInfoBean;
import com.emar.sspsdk.callback.AdListener;

import java.lang.ref.WeakReference;
import java.util.List;

//自定义的开屏广告页
public class SplashAdActivity extends BaseActivity {
    SdkSplashAd splashAd;
    LinearLayout vg_act_splash_container;
    private MyHandler mHandler;
    /**
     * Set true by every listener callback; read only by handFinish to decide whether the timeout
     * should close the page.
     */
    private boolean adResponse = false;
    private String adIdSplash = "";

    /**
     * Static with a weak reference, so a pending delayed message does not keep a finished activity
     * alive; if the activity was already collected, the message is dropped.
     */
    public static class MyHandler extends Handler {
        WeakReference<SplashAdActivity> activityReference;

        MyHandler(SplashAdActivity activity) {
            this.activityReference = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashAdActivity activity = activityReference.get();
            if (activity != null) {
                // The message's what value is not checked, so any message delivered to this
                // handler runs the timeout check.
                activity.handFinish();
            }
        }
    }

    //启动后超过一定时间仍无广告响应则关闭
    private void handFinish() {
        // Once any ad callback has arrived, the timeout leaves closing to the ad callbacks
        // (failure or close).
        if(!adResponse){
           splashFinish();
        }
    }

    protected void initViewState() {
        vg_act_splash_container = findViewById(R.id.splash_container);
        adIdSplash = AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_HOT_SPLASHAD());
        // With no configured place id there is nothing to show, so the page closes at once instead
        // of creating the SDK ad.
        if(TextUtils.isEmpty(adIdSplash)){
            splashFinish();
            return;
        }
        splashAd = new SdkSplashAd(this, adIdSplash, vg_act_splash_container);
        splashAd.setAdListener(new AdListener() {
            @Override
            public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                // A successful load only marks a response; the page stays open until the ad is
                // closed.
                adResponse = true;
            }


            @Override
            public void onDataLoadAdFailed(int adCode, String message) {
                adResponse = true;
               // Failure closes the page immediately rather than waiting for the 3000 ms timeout.
               splashFinish();
            }

            @Override
            public void onAdViewShow() {
                adResponse = true;
            }

            @Override
            public void onAdViewClick() {
                adResponse = true;
            }

            @Override
            public void onAdClose() {
                adResponse = true;
                splashFinish();
            }

        });
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
        synchronized (this) {
            try {
                splashAd.loadAd();
                // Armed after loadAd, so the 3000 ms window counts from the load request; any
                // exception from the load closes the page.
                mHandler.sendEmptyMessageDelayed(1, 3000);
            } catch (Exception ex) {
                splashFinish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must be created before loadData, which posts the timeout through it.
        mHandler = new MyHandler(this);
        initViewState();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void splashFinish() {
        finish();
    }
}
