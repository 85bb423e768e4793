package com.elbedex.module_login.ui.signin.vo;

/**
 * Sign-in state from /game/signIn/getSignInfo (signDays, todaySigned, boxAvailable) and the
 * reply of /game/signIn/signIn (signDay: the day just signed).
 */
public class SignInVo {
    public int signDays;
    public boolean todaySigned;
    public boolean boxAvailable;
    public int signDay;
}
