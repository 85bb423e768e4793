/*
 * Hosts a CoralDownLoadListView inside an inflated header layout and relays its loading, result
 * and download events to an OnRootCoralCallBack on the main thread. The view starts hidden and
 * becomes visible only when stopLoad reports at least one ad; noAd or a zero count hides it again.
 * The "another" button disables itself on tap, and only stopLoad or noAd enable it again. During
 * construction the view also requests a subtitle setting from the server, falling back to a fixed
 * text.
 */
package com.elbedex.farmgame.ui.coral.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.farmgame.R;
import com.elbedex.farmgame.ui.coral.vo.ShowHighRewardEnterVo;
import com.elbedex.module_base.burypoint.BuryingPointConstantUtils;
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery;
import com.elbedex.module_base.burypoint.BusyPointForClickVo;
import com.elbedex.module_base.retrofit.RetrofitRequest;
import com.elbedex.module_base.retrofit.Subscriber;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoralDownloadRootView extends LinearLayout implements CoralDownLoadListView.OnListCoralCallBack {

    /**
     * Read from the first attribute of the CoralDownloadRootView styleable; the default 0 turns on
     * click tracking for the "another" button.
     */
    private int whereShow  = 0;

    public CoralDownloadRootView(Context context) {
        this(context,null);
    }

    public CoralDownloadRootView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public CoralDownloadRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CoralDownloadRootView);
            // Walks the attributes by index; only index 0 is mapped and any further attributes are
            // ignored.
            for (int index = 0; index<typedArray.length();index++){
                switch (index){
                    case 0:
                        whereShow = typedArray.getInteger(index,0);
                        break;
                }
            }
            // Recycled once the values are read, as TypedArray requires.
            typedArray.recycle();
        }

        // Inflation or lookup errors are printed and swallowed, so the view may exist without its
        // children. This is why later methods look up the list view again when the field is null.
        try {
            initView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private CoralDownLoadListView cdlv_coral;
    private View root;
    private OnRootCoralCallBack onCallBack;

    private TextView tv_sub_title;
    private TextView tv_title_main;
    private View ll_another;
    /**
     * Gate for getCoralMainHintConfig: compareAndSet lets the server request run once after each
     * reset to true in initView.
     */
    private AtomicBoolean oneMark = new AtomicBoolean(true);

    private void initView(){
        // Inflated without a parent and then added, so the layout root's own layout parameters are
        // not applied.
        root = LayoutInflater.from(getContext()).inflate(R.layout.root_view_coral_download,null);
        addView(root);
        oneMark.set(true);
        root.findViewById(R.id.v_line).setVisibility(GONE);
        // Stays hidden until stopLoad reports a positive ad count.
        setVisibility(GONE);

        tv_sub_title = root.findViewById(R.id.tv_sub_title);
        tv_title_main = root.findViewById(R.id.tv_title_main);

        getCoralMainHintConfig();

        cdlv_coral = root.findViewById(R.id.cdlv_coral);
        // Registers this view to receive the list's events; setOnRootCoralCallBack repeats this if
        // the registration is missing.
        cdlv_coral.setOnListCoralCallBack(this);

        ll_another = root.findViewById(R.id.ll_another);
        ll_another.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickable is restored only in stopLoad or noAd, so a load that never reports
                // back leaves the button disabled.
                ll_another.setClickable(false);
                getAnotherAd();
            }
        });
    }

    private void getAnotherAd(){
        if (cdlv_coral != null){
            cdlv_coral.getAnotherAd();
        }

        // Tracking runs only when whereShow is 0, after the load request has been issued.
        if (whereShow == 0){
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.CoralAbout.BUTTON_CORAL_ANOTHER,CoralDownloadRootView.class);
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(),busyPointForClickVo);
        }
    }

    /**
     * Looks up the list view again if the field is null and delegates the refresh; any exception
     * is printed, not thrown.
     */
    public void refreshUI(){
        try {
            if (cdlv_coral == null){
                cdlv_coral = root.findViewById(R.id.cdlv_coral);
                cdlv_coral.setOnListCoralCallBack(this);
            }

            if (cdlv_coral != null) {
                cdlv_coral.refreshUI();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the list view's reward, or 0 when no list view can be found.
     */
    public int getReward(){
        if (cdlv_coral == null){
            cdlv_coral = root.findViewById(R.id.cdlv_coral);
        }

        if (cdlv_coral != null) {
            return cdlv_coral.getReward();
        }
        return 0;
    }

    /**
     * Forwards download progress for one ad to the list view and does nothing when the list view
     * cannot be found.
     */
    public void updateProgress(AdMetaInfo adMetaInfo, float progress,String status){
        if (cdlv_coral == null){
            cdlv_coral = root.findViewById(R.id.cdlv_coral);
        }

        if (cdlv_coral != null) {
            cdlv_coral.updateProgress(adMetaInfo,progress,status);
        }
    }

    public void onDestroy(){
        try {
            if (cdlv_coral != null) {
                cdlv_coral.onDestroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loading() {
        // Events may arrive off the main thread, so each one is posted to the main looper before
        // it touches views or the outer callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onCallBack != null){
                    onCallBack.loading();
                }
            }
        });
    }

    @Override
    public void stopLoad(final int adNum) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if (ll_another != null){
                    ll_another.setClickable(true);
                }

                if (cdlv_coral != null){
                    // Marks the list as ready to load again, together with re-enabling the button.
                    cdlv_coral.setLoadAdMark(true);
                }

                if (onCallBack != null){
                    onCallBack.stopLoad(adNum);
                }
                // Example: adNum 2 shows the view and adNum 0 hides it; the outer callback hears
                // about the count before visibility changes.
                if (adNum > 0) {
                    setVisibility(VISIBLE);
                } else{
                    setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void noAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ll_another != null){
                    ll_another.setClickable(true);
                }

                if (cdlv_coral != null){
                    cdlv_coral.setLoadAdMark(true);
                }

                if (onCallBack != null){
                    onCallBack.noAd();
                }
                // Hidden whatever the earlier state, after the same reset steps as stopLoad.
                setVisibility(GONE);
            }
        });

    }

    @Override
    public void gdtDownloadStart(final String title, final String desc, final String iconUrl) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onCallBack != null){
                    onCallBack.gdtDownloadStart(title,desc,iconUrl);
                }
            }
        });

    }

    @Override
    public void gdtDownloadComplete(final String title, final String desc, final String iconUrl) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onCallBack != null){
                    onCallBack.gdtDownloadComplete(title,desc,iconUrl);
                }
            }
        });

    }

    /**
     * Answered synchronously rather than posted, because the caller needs the return value;
     * returns false when no outer callback is set.
     */
    @Override
    public boolean isJumpPage() {
        if (onCallBack != null){
            return onCallBack.isJumpPage();
        }
        return false;
    }

    /**
     * Replaces any previous outer callback, so only one receives events.
     */
    public void setOnRootCoralCallBack(OnRootCoralCallBack back){
        if (cdlv_coral == null){
            cdlv_coral = root.findViewById(R.id.cdlv_coral);
        }

        // Re-attaches this view as the list's callback when none is set, so events keep reaching
        // the new outer callback.
        if (cdlv_coral.getOnListCoralCallBack() == null){
            cdlv_coral.setOnListCoralCallBack(this);
        }
        onCallBack = back;
    }

    /**
     * Null or empty text is ignored, keeping the layout's current subtitle; the view is looked up
     * lazily when the field is null.
     */
    private void setSubTitle(String subTitle){
        if (!TextUtils.isEmpty(subTitle)) {
            if (tv_sub_title == null) {
                tv_sub_title = root.findViewById(R.id.tv_sub_title);
            }
            tv_sub_title.setText(subTitle);
        }
    }

    /**
     * Follows the same rule as setSubTitle, applied to the main title.
     */
    private void setMainTitle(String mainTitle){
        if (!TextUtils.isEmpty(mainTitle)) {
            if (tv_title_main == null) {
                tv_title_main = root.findViewById(R.id.tv_title_main);
            }
            tv_title_main.setText(mainTitle);
        }
    }

    private void getCoralMainHintConfig(){
        if (oneMark.compareAndSet(true,false)){
//            加载副标题配置
            Map<String,Object> map = new HashMap<>();
            // The setting is fetched by key from the server's value endpoint, and the response's
            // subtitle replaces the layout text.
            map.put("key","key_show_coral_main_hint_on_off_add_size");
            RetrofitRequest.INSTANCE.sendGetRequest("/sysEnt/getVal", map, new Subscriber<ShowHighRewardEnterVo>() {
                @Override
                public void onResult(ShowHighRewardEnterVo showHighRewardEnterVo) {
                    // An empty subtitle in the response and a failed request both produce the same
                    // fixed fallback text.
                    if (!TextUtils.isEmpty(showHighRewardEnterVo.getSubTitle())) {
                        setSubTitle(showHighRewardEnterVo.getSubTitle());
                    }else{
                        setSubTitle("下载安装后, 试玩1分钟以上可领");
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    setSubTitle("下载安装后, 试玩1分钟以上可领");
                }
            });
        }
    }

    public OnRootCoralCallBack getOnRootCoralCallBack() {
        return onCallBack;
    }

    /**
     * Receives the events this view relays; every event except isJumpPage is delivered on the main
     * thread.
     */
    public interface OnRootCoralCallBack{
        void loading();

        void stopLoad(int adNum);

        void noAd();

        void gdtDownloadStart(String title,String desc,String iconUrl);

        void gdtDownloadComplete(String title,String desc,String iconUrl);

        boolean isJumpPage();
    }
}
