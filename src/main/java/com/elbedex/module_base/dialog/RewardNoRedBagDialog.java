/*
 * Shows a reward of a non-cash kind, with tv_close as the close view. The RewardType picks both
 * the icon and the unit word that is appended to the amount. That amount text, the scene, isVideo,
 * the video ad id and desc go to RewardBaseDialog. After that constructor returns, the dialog sets
 * its icon and button label. It also supplies tracking point arrays and an item name through the
 * overridden methods. Callers register through setOnCallBack, which forwards to setRewardCallBack.
 */
package com.elbedex.module_base.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.module_base.R;
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery;
import com.elbedex.module_base.config.RewardType;

/**
 * Reward dialog for a non-cash reward (gold, seed, fertilizer, dog food, power): icon and unit
 * follow the RewardType. The main button leads to login, to a reward video (isVideo) or just
 * closes.
 */
public class RewardNoRedBagDialog extends RewardBaseDialog {
    private RewardType rewardType;
    private int rewardNum;
    // Passed as "" by every caller; kept but not shown.
    private String rewardUnit;

    public RewardNoRedBagDialog(FragmentActivity activity, String rewardScenes, RewardType rewardType, int rewardNum,
                                boolean isVideo, String rewardUnit, String videoAdId, String desc) {
        // The unit comes from rewardType, not from the rewardUnit argument. It is built by a
        // static method because it is needed before super returns. For example, 50 with
        // REWARD_SEED gives "50种子".
        super(activity, R.layout.dialog_reward_no_red_bag, R.id.tv_close, rewardScenes,
                rewardNum + getRewardUnitName(rewardType), isVideo, videoAdId, desc);
        this.rewardType = rewardType;
        this.rewardNum = rewardNum;
        this.rewardUnit = rewardUnit;
        // When the base left activity null, no view is looked up. The fields above are already
        // set, so itemName still reports the type and amount.
        if (this.activity == null) {
            return;
        }
        ImageView iv_reward_icon = findViewById(R.id.iv_reward_icon);
        iv_reward_icon.setImageResource(getRewardIcon(rewardType));
        TextView tv_btn_text = findViewById(R.id.tv_btn_text);
        // isVideo picks the watch-video label; otherwise the plain claim label is shown.
        tv_btn_text.setText(isVideo ? "看视频领取" : "立即领取");
    }

    /**
     * Same case list as getRewardUnitName, so icon and unit always agree. Gold and any unlisted
     * type fall to the gold icon.
     */
    private static int getRewardIcon(RewardType rewardType) {
        switch (rewardType) {
            case REWARD_SEED:
                return R.drawable.ic_reward_seed;
            case REWARD_FERTILIZER:
                return R.drawable.ic_reward_fertilizer;
            case REWARD_DOG_FOOD:
                return R.drawable.ic_reward_dog_food;
            case REWARD_POWER:
                return R.drawable.ic_reward_power;
            default:
                return R.drawable.ic_reward_gold;
        }
    }

    /**
     * Gold and any type not listed fall through to the gold unit.
     */
    private static String getRewardUnitName(RewardType rewardType) {
        switch (rewardType) {
            case REWARD_SEED:
                return "种子";
            case REWARD_FERTILIZER:
                return "化肥";
            case REWARD_DOG_FOOD:
                return "狗粮";
            case REWARD_POWER:
                return "体力";
            default:
                return "金币";
        }
    }

    @Override
    String[] viewPoint() {
        return BusyPointButtonViewQuery.Home.VIEW_DIALOG_REWARD_NO_RED_BAG;
    }

    @Override
    String[] mainButtonPoint() {
        return BusyPointButtonViewQuery.Home.BTN_REWARD_NO_RED_BAG;
    }

    @Override
    String[] closeButtonPoint() {
        return BusyPointButtonViewQuery.Home.BTN_REWARD_NO_RED_BAG_CLOSE;
    }

    @Override
    String itemName() {
        // rewardType appears in its string form next to the amount.
        return "rewardType:" + rewardType + ", rewardNum:" + rewardNum;
    }

    /**
     * Takes the dialog's own OnCallBack type and hands it to the base as a RewardCallBack.
     */
    public void setOnCallBack(OnCallBack onCallBack) {
        setRewardCallBack(onCallBack);
    }

    public interface OnCallBack extends RewardCallBack {
    }
}
