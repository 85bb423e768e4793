package com.elbedex.module_login.ui.login.vo;

/**
 * Reply of /game/newUserReward: the amount granted, as the server writes it (e.g. "0.3").
 */
public class NewUserRewardVo {
    public String reward;
}
