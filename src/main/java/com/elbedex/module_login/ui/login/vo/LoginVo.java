package com.elbedex.module_login.ui.login.vo;

/**
 * Reply of /user/wxLogin: the session token and the user's profile.
 */
public class LoginVo {
    public String token;
    public int user_id;
    public String nickname;
    public String avatar;
}
