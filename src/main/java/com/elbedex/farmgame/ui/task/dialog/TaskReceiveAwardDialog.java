/*
 * Reward dialog that shows the amount earned, an icon chosen by reward type, and a native express
 * ad loaded into a rounded container. The dialog cannot be dismissed by back press or outside
 * touch; both its buttons only call the caller's doClose, so the caller decides when it goes away.
 * updateUI both shows the dialog and fills it, and loads a fresh ad on each call.
 */
package com.elbedex.farmgame.ui.task.dialog;

import android.app.Dialog;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.coorchice.library.SuperTextView;
import com.elbedex.farmgame.R;
import com.elbedex.module_base.manager.ad.AppAdManger;
import com.elbedex.module_base.manager.ad.AppAdService;
import com.elbedex.module_base.utils.ScreenUtils;
import com.elbedex.module_base.utils.SimpleGetSdkNativeExpressAdUtils;
import com.emar.sspsdk.ads.view.EAdNativeExpressView;

//领取奖励框
public class TaskReceiveAwardDialog extends Dialog {
    private SuperTextView tv_reward_count;
    private ImageView iv_dialog_task_money_icon;
    private ImageView iv_dialog_task_bt;
    private FrameLayout fl_ad;
    private TextView tv_dialog_task_tip;
    private FragmentActivity context;
    /**
     * Optional; while null, both buttons do nothing.
     */
    private TaskReceiveAwardDialog.OnClickListener onClickListener;
    private ImageView iv_dialog_task_close;

    public void setOnClickListener(TaskReceiveAwardDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Single callback shared by the main button and the close icon.
     */
    public interface OnClickListener {
        void doClose();
    }

    public TaskReceiveAwardDialog(FragmentActivity context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        setContentView(R.layout.dialog_task_accept_prize);
        // Together with setCancelable(false), closing is left entirely to doClose.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_reward_count = findViewById(R.id.tv_reward_count);
        iv_dialog_task_money_icon = findViewById(R.id.iv_dialog_task_money_icon);
        iv_dialog_task_bt = findViewById(R.id.iv_dialog_task_bt);
        fl_ad = findViewById(R.id.fl_ad);
        tv_dialog_task_tip = findViewById(R.id.tv_dialog_task_tip);
        iv_dialog_task_close = findViewById(R.id.iv_dialog_task_close);
        iv_dialog_task_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.doClose();
                }
            }
        });
        iv_dialog_task_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.doClose();
                }
            }
        });
    }

    /**
     * Shows the dialog before filling its views. Example: updateUI(50, 2) shows "50", the red
     * packet icon and the tip text.
     */
    public void updateUI(int coinSuperscript, int rewardType) {
        show();
        tv_reward_count.setText(String.valueOf(coinSuperscript));
        // Only rewardType 1 gets the gold icon; every other value gets the red packet icon.
        if (rewardType == 1) {
            iv_dialog_task_money_icon.setImageResource(R.mipmap.dialog_task_gold_icon);
            // INVISIBLE keeps the tip's layout space, so the layout does not shift between reward
            // types.
            tv_dialog_task_tip.setVisibility(View.INVISIBLE);
        } else {
            iv_dialog_task_money_icon.setImageResource(R.mipmap.dialog_task_redpacket_icon);
            tv_dialog_task_tip.setVisibility(View.VISIBLE);
        }
        // Outline clipping needs API 21; on older devices the ad container keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fl_ad.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Corner radius is 18 dp converted to pixels, and the outline follows the
                    // view's current size.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dip2px(context, 18));
                }
            });
            fl_ad.setClipToOutline(true);
        }
        // A new loader is created on every updateUI call, and its callbacks do nothing, so the
        // loader itself places any ad into fl_ad.
        SimpleGetSdkNativeExpressAdUtils sdkNativeExpressAdUtils = new SimpleGetSdkNativeExpressAdUtils();
        sdkNativeExpressAdUtils.setAdCallBack(new SimpleGetSdkNativeExpressAdUtils.AdCallBack() {
            @Override
            public void adOk(EAdNativeExpressView expressView) {
            }

            @Override
            public void noAd() {
            }
        });
        // The place id comes from the ad manager's task-list slot, and 275 dp is converted to
        // pixels before being passed to the loader.
        sdkNativeExpressAdUtils.loadAd(context, AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_TASK_LIST()), ScreenUtils.dip2px(context, 275), fl_ad);
    }
}
