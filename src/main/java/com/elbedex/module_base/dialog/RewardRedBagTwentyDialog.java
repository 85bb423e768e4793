/*
 * Red bag dialog that always passes isVideo as true to RewardBaseDialog. Its close slot is
 * tv_get_now_once, so the claim-once view takes the close role and is tracked with the ONCE point.
 * No view is touched after super, so the layout alone sets the button texts. mainButtonItemName
 * returns itemName, so the main button event carries the same type and amount string.
 */
package com.elbedex.module_base.dialog;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.R;
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery;

/**
 * Red bag reward dialog (cash, in 元) with a x20 button that plays a reward video (login first)
 * and a 直接领取 button that just closes.
 */
public class RewardRedBagTwentyDialog extends RewardBaseDialog {
    private int rewardNum;

    public RewardRedBagTwentyDialog(FragmentActivity activity, String rewardScenes, int rewardNum, String videoAdId,
                                    String desc) {
        // isVideo is hard-wired to true. No activity guard follows because no view is looked up
        // after this call.
        super(activity, R.layout.dialog_reward_red_bag_twenty, R.id.tv_get_now_once, rewardScenes, rewardNum + "元", true,
                videoAdId, desc);
        this.rewardNum = rewardNum;
    }

    @Override
    String[] viewPoint() {
        return BusyPointButtonViewQuery.Home.VIEW_DIALOG_REWARD_RED_BAG_TWENTY;
    }

    @Override
    String[] mainButtonPoint() {
        return BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG_TWENTY;
    }

    @Override
    String[] closeButtonPoint() {
        return BusyPointButtonViewQuery.Home.BTN_REWARD_RED_BAG_ONCE_TWENTY;
    }

    @Override
    String itemName() {
        return "rewardType:redbag_twenty, rewardNum:" + rewardNum;
    }

    @Override
    String mainButtonItemName() {
        return itemName();
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        setRewardCallBack(onCallBack);
    }

    public interface OnCallBack extends RewardCallBack {
    }
}
