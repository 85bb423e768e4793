/*
 * Displays one ad entry with its icon, name, description and coin reward, in one of three states.
 * A pre-task section shows the coin amount, a progress button appears during the download, and a
 * post-task section appears once the package is installed. setModel must run first, because it
 * looks up the child views that setCoinTask and setProgress update. isSameAdMetaInfo lets callers
 * find the view that belongs to a given ad.
 */
package com.elbedex.farmgame.ui.coral.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.farmgame.R;
import com.elbedex.farmgame.ui.coral.util.CoralUtil;
import com.elbedex.module_base.utils.glide.GlideLoadUtils;
import com.elbedex.module_base.view.ProgressBtn;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tmsdk.module.coin.CoinTask;

public class DownLoadView extends FrameLayout {

    private ViewGroup mContentView;
    private AdMetaInfo info;
    private CoinTask coinTask;
    public ViewGroup getmContentView(){
        return mContentView;
    }

    public AdMetaInfo getInfo() {
        return info;
    }

    /**
     * Two ads match by native ad title when both carry native data, otherwise by package name. For
     * example, titles "A" and "A" match, and if only one side has native data the package names
     * decide. Null inputs or an empty key never match.
     */
    public boolean isSameAdMetaInfo(AdMetaInfo adMetaInfo){
        if(adMetaInfo != null && info != null){

            if (adMetaInfo.mNativeUnifiedADData != null && info.mNativeUnifiedADData != null){
                String adMetaInfoTitle = getUniqueMark(adMetaInfo.mNativeUnifiedADData);
                String infoTitle = getUniqueMark(info.mNativeUnifiedADData);

                if (!TextUtils.isEmpty(adMetaInfoTitle) && adMetaInfoTitle.equals(infoTitle)) {
                    return true;
                }
            }else {
                String adMetaInfoPackageName = adMetaInfo.getPackageName();
                String infoPackageName = info.getPackageName();

                if (!TextUtils.isEmpty(adMetaInfoPackageName) && adMetaInfoPackageName.equals(infoPackageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns "" for null data so that the caller's empty check rejects it.
     */
    private String getUniqueMark(NativeUnifiedADData nativeUnifiedADData){
        if (nativeUnifiedADData == null){
            return "";
        }
        return nativeUnifiedADData.getTitle();
    }

    /**
     * Updates the coin label right away only after setModel has found it; otherwise setModel shows
     * the amount later.
     */
    public void setCoinTask(CoinTask coinTask){
        this.coinTask = coinTask;

        if (tv_coin_num != null && coinTask != null){
            tv_coin_num.setText("+"+coinTask.coin_num);
        }
    }

    public CoinTask getCoinTask() {
        return coinTask;
    }

    /**
     * Child views are looked up among this view's own children, so they must already be present;
     * the icon loads with a corner radius of 5.
     */
    public void setModel(AdMetaInfo info){
        this.info = info;
        ImageView iv_icon = findViewById(R.id.iv_icon);
        GlideLoadUtils.getInstance().glideLoadImgCorners(getContext(),info.icon,iv_icon,null,5);

        TextView tv_name = findViewById(R.id.tv_name);
        tv_name.setText(info.title);

        TextView tv_desc = findViewById(R.id.tv_desc);
        tv_desc.setText(info.desc);

        progressBtn = findViewById(R.id.progressBtn);
        ll_task_pre = findViewById(R.id.ll_task_pre);
        tv_coin_num = findViewById(R.id.tv_coin_num);
        ll_task_after = findViewById(R.id.ll_task_after);

        if (coinTask != null){
            tv_coin_num.setText("+"+coinTask.coin_num);
        }

        // An installed package skips the download state and shows the post-task section; any other
        // package gets the pre-task state.
        if (CoralUtil.isPkgInstalled(getContext(),info.getPackageName())){
            progressBtn.setVisibility(View.GONE);
            ll_task_pre.setVisibility(View.GONE);
            ll_task_after.setVisibility(View.VISIBLE);
        }else {
            defaultStatusUI();
        }
    }

    /**
     * Sets the task first, so setModel shows its coin amount in the same pass.
     */
    public void setModelAndCoinTask(AdMetaInfo info,CoinTask coinTask){
        this.coinTask = coinTask;
        setModel(info);
    }

    private ProgressBtn progressBtn;
    private TextView tv_coin_num;
    private ViewGroup ll_task_pre;
    private ViewGroup ll_task_after;

    public DownLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DownLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownLoadView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
    }

    /**
     * Shows the pre-task section with the coin amount, using 0 when no task is set, and hides the
     * progress and post-task sections.
     */
    private void defaultStatusUI(){
        progressBtn.setVisibility(View.GONE);
        ll_task_pre.setVisibility(View.VISIBLE);
        tv_coin_num.setText("+"+(coinTask == null ? 0 : coinTask.coin_num));
        ll_task_after.setVisibility(View.GONE);
    }



    /**
     * Negative progress is ignored, and 0 or anything from 100 up resets to the pre-task state.
     */
    public void setProgress(float progress, String status) {
        if (progress < 0){
            return;
        }

        if (progress == 0){
            defaultStatusUI();
            return;
        }else if (progress >= 100){
            defaultStatusUI();
            return;
        }

        // Without status text the current state is kept.
        if (TextUtils.isEmpty(status)){
            return;
        }

        if (progressBtn != null){
            // Example: progress 42.7 with status "42" shows "42%" and a bar value of 42, since the
            // cast truncates the float.
            progressBtn.setText(status.concat("%"));
            progressBtn.setProgress((int) progress);
            progressBtn.setVisibility(View.VISIBLE);
            ll_task_pre.setVisibility(View.GONE);
            ll_task_after.setVisibility(View.GONE);



        }
    }
}
