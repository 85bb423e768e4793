package com.elbedex.module_login.ui.login.vo;

/**
 * Texts of the register-ok dialog that the game page configures (read with Gson from its JSON,
 * keys title, hint, btnText, reward). A null field falls back to the dialog's default text;
 * reward is used only when the server's reply carries no amount.
 */
public class RegisterDialogTextConfigData {
    public String title;
    public String hint;
    public String btnText;
    public String reward;
}
