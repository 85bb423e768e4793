/*
 * Profile of the logged-in user, saved as JSON by UserManager.
 */
package com.elbedex.module_login.ui.login.vo;

//登录用户
public class UserVo {
    public int user_id;
    public String nickname;
    public String avatar;
}
