/*
 * Cash red bag version of the reward dialog. The amount plus the 元 unit becomes the reward text
 * given to RewardBaseDialog, with tv_close as the close view. After the base constructor, it
 * labels the main button by isVideo. It supplies the red bag tracking points and item name through
 * the overridden methods.
 */
package com.elbedex.module_base.dialog;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.R;
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery;

/**
 * Reward dialog for a red bag (cash, in 元). The main button leads to login, to a reward video
 * (isVideo) or just closes.
 */
public class RewardRedBagDialog extends RewardBaseDialog {
    private int rewardNum;

    public RewardRedBagDialog(FragmentActivity activity, String rewardScenes, int rewardNum, boolean isVideo,
                              String videoAdId, String desc) {
        // For example, rewardNum 5 gives the text "5元".
        super(activity, R.layout.dialog_reward_red_bag, R.id.tv_close, rewardScenes, rewardNum + "元", isVideo, videoAdId,
                desc);
        this.rewardNum = rewardNum;
        // A null activity skips the button lookup; rewardNum is already stored for itemName.
        if (this.activity == null) {
            return;
        }
        TextView tv_btn_text = findViewById(R.id.tv_btn_text);
        tv_btn_text.setText(isVideo ? "看视频领取" : "立即领取");
    }

    @Override
    String[] viewPoint() {
        return BusyPointButtonViewQuery.Home.VIEW_DIALOG_REWARD_RED_BAG;
    }

    @Override
    String[] mainButtonPoint() {
        return BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG;
    }

    @Override
    String[] closeButtonPoint() {
        return BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG_CLOSE;
    }

    @Override
    String itemName() {
        // The type is fixed, e.g. "rewardType:redbag, rewardNum:5".
        return "rewardType:redbag, rewardNum:" + rewardNum;
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        setRewardCallBack(onCallBack);
    }

    public interface OnCallBack extends RewardCallBack {
    }
}
