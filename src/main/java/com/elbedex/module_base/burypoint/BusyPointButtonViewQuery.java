/*
 * Pairs string identifiers with labels for dialogs, pages, custom views and buttons, stored as
 * constant String arrays and grouped into nested interfaces by feature: login and registration,
 * coral downloads, task list, withdrawal, home and common templates. Each array holds the
 * identifier at index 0 and, in most entries, a Chinese display label at index 1. There are no
 * methods, so callers read the arrays directly; for example,
 * BusyPointButtonViewQuery.Home.DLG_DOG[0] yields "dlg_dog". The identifier does not always follow
 * the field name: VIEW_DIALOG_REWARD_NO_RED_BAG carries "dlg_reward_no_red_bag" and
 * BTN_BOX_PRODCOUPON carries "btn_reward_box_prodcoupon", so lookups should match on the string
 * value rather than on the field name.
 */
package com.elbedex.module_base.burypoint;

/**
 * Fields declared in an interface are implicitly public, static and final, and nested interfaces
 * are implicitly static, so every array here is reachable without an instance and the explicit
 * modifiers change nothing. The final modifier fixes only which array each field refers to. The
 * elements themselves remain assignable, and every reader shares the same array instance, so a
 * write through one reference is seen by all. UserDetailInfo and UserCenter are declared but hold
 * no constants, so any reference to a field through them will not compile until one is added.
 */
public interface BusyPointButtonViewQuery {
    //<editor-fold desc="登录注册模块">
    public interface LoginAndRegister{
        //注册新人奖励开红包弹窗
        public static final String[] DLG_REGISTER_OK_BEFORE = new String[]{ "dlg_register_ok_before","注册新人奖励开红包弹窗"};
        //注册成功弹窗
        public static final String[] DLG_REGISTER_OK = new String[]{ "dlg_register_ok","注册成功弹窗"};

        //按钮
        //再领一次
        public static final String[] BTN_REGISTER_OK_AGAIN = new String[]{ "btn_register_ok_again","再领一次"};

        //去提现
        public static final String[] BTN_REGISTER_OK_TIXIAN = new String[]{ "btn_register_ok_tixian","去提现"};

        //注册新人奖励开红包弹窗开红包按钮
        public static final String[] BTN_REGISTER_OK_OPEN = new String[]{ "btn_register_ok_open","注册新人奖励开红包弹窗开红包按钮"};
    }
    //</editor-fold>


    //<editor-fold desc="用户详细信息">
    public interface UserDetailInfo{
    }
    //</editor-fold>


    //<editor-fold desc="珊瑚相关">
    public interface CoralAbout {
        //广点通下载提示窗
    public static final String[] PAGE_DIALOG_CORAL_GDT_DOWNLOAD = new String[]{ "page_dialog_coral_gdt_download","广点通下载(无跳页)提示窗"};
        //下载列表页
        public static final String[] PAGE_CORAL_DOWNLOAD_LIST = new String[]{ "page_coral_download_list","珊瑚下载列表页"};

        //下载列表自定义控件
        public static final String[] VIEW_CORAL_DOWNLOAD_LIST = new String[]{ "view_coral_download_list","珊瑚下载列表自定义控件"};

    //<editor-fold desc="button">

    //换一换按钮
        public static final String[] BUTTON_CORAL_ANOTHER = new String[]{ "button_coral_another","换一换按钮"};

    //次留条目点击
    public static final String[] BUTTON_CORAL_STAY_ITEM = new String[]{ "button_coral_stay_item","次留条目点击"};

    //</editor-fold>
    }
    //</editor-fold>


    //<editor-fold desc="任务列表相关">
    public interface TaskList {
        //按钮
        //去完成
        public static final String[] BTN_TASK_LIST_FINISH = new String[]{ "btn_task_list_finish","去完成"};

        //去领取
        public static final String[] BTN_TASK_LIST_GET = new String[]{ "btn_task_list_get","去完成"};
    }
    //</editor-fold>


    //<editor-fold desc="提现">
    public interface Tixian {
        //按钮
        //金额选择
        public static final String[] BTN_WALLET_SELECTED_MONEY = new String[]{ "btn_wallet_selected_money","金额选择"};

        //去拿钱
        public static final String[] BTN_WALLET_GO_TASK = new String[]{ "btn_wallet_go_task","去拿钱"};

        //立即提现
        public static final String[] BTN_WALLET_MONEY_SUBMIT = new String[]{ "btn_wallet_money_submit","立即提现"};

    }
    //</editor-fold>


    public interface UserCenter {

    }

    //<editor-fold desc="主页">
    public interface Home {
        //非红包券奖励弹窗
        public static final String[] VIEW_DIALOG_REWARD_NO_RED_BAG = new String[]{ "dlg_reward_no_red_bag","非红包券奖励弹窗"};
        //非红包券奖励弹窗-按钮
        public static final String[] BTN_REWARD_NO_RED_BAG = new String[]{ "btn_reward_no_red_bag","非红包券奖励"};

        //非红包券奖励弹窗-关闭
        public static final String[] BTN_REWARD_NO_RED_BAG_CLOSE = new String[]{ "btn_reward_no_red_bag_close","非红包券奖励关闭"};

        //红包券弹窗
        public static final String[] VIEW_DIALOG_REWARD_RED_BAG = new String[]{ "dlg_reward_red_bag","红包券弹窗"};

        //红包券弹窗-按钮
        public static final String[] BTN_REWARD_RED_BAG = new String[]{ "btn_reward_red_bag"};

        //红包券弹窗-关闭按钮
        public static final String[] BTN_REWARD_RED_BAG_CLOSE = new String[]{ "btn_reward_red_bag_close"};

        //20倍红包券弹窗
        public static final String[] VIEW_DIALOG_REWARD_RED_BAG_TWENTY = new String[]{ "dlg_reward_red_bag_twenty","20倍红包券弹窗"};




        //20倍领取
        public static final String[] BTN_REWARD_RED_BAG_TWENTY = new String[]{ "btn_reward_red_bag_twenty","20倍领取按钮"};

        //1倍领取
        public static final String[] BTN_REWARD_RED_BAG_ONCE_TWENTY = new String[]{ "btn_reward_red_bag_once_twenty","1倍领取按钮"};

        //h5加载激励视频
        public static final String[] BTN_REWARD_RED_BAG_H5_LOAD_AD = new String[]{ "btn_reward_red_bag_h5_load_ad","h5加载激励视频"};

        //商品现金券弹窗
        public static final String[] DLG_REWARD_PRODCOUPON = new String[]{ "dlg_reward_prodcoupon","商品现金券弹窗"};


        //商品现金券弹窗-去领券按钮
        public static final String[] BTN_BOX_PRODCOUPON = new String[]{ "btn_reward_box_prodcoupon","去领券按钮"};

        //商品现金券弹窗-放弃领取
        public static final String[] BTN_REWARD_PRODCOUPON_CLOSE = new String[]{ "btn_reward_prodcoupon_close","放弃领取"};

        //签到弹窗
        public static final String[] VIEW_DLG_SIGN_IN = new String[]{ "dlg_sign_in","签到弹窗"};



        /**
         * Unlike most entries, this array has a single element, the identifier, and no label at
         * index 1. BTN_REWARD_RED_BAG, BTN_REWARD_RED_BAG_CLOSE and DLG_USER_AGREEMENT are the
         * only other such entries. Code that reads index 1 from any constant must check the length
         * first: VIEW_DLG_SIGN_IN_FOR_VIDEO[1] throws ArrayIndexOutOfBoundsException, while
         * VIEW_DLG_SIGN_IN[1] returns the sign-in dialog label. The identifier starts with the
         * same "dlg_sign_in" text as VIEW_DLG_SIGN_IN but is a distinct string, so an exact
         * comparison never matches the two, while a prefix match on "dlg_sign_in" catches both.
         */
        public static final String[] VIEW_DLG_SIGN_IN_FOR_VIDEO = new String[]{ "dlg_sign_in_for_video"};
        //签到弹窗-天数按钮
        public static final String[] BTN_DIALOG_SIGN_IN_DAY = new String[]{ "btn_dlg_sign_in_day","签到天数"};

        //签到弹窗-宝箱按钮
        public static final String[] BTN_DIALOG_SIGN_IN_BOX = new String[]{ "btn_dlg_sign_in_box","签到宝箱"};

        //签到弹窗-立即签到按钮
        public static final String[] BTN_DIALOG_SIGN_IN_AT_ONCE = new String[]{ "btn_dlg_sign_in_at_once","立即签到"};

        //首次奖励弹窗
        public static final String[] DLG_FIRST_AWARD = new String[]{ "dlg_first_award","首次奖励弹窗"};

        //点击小狗弹窗
        public static final String[] DLG_DOG = new String[]{ "dlg_dog","点击小狗弹窗"};


        //用户协议弹窗
        public static final String[] DLG_USER_AGREEMENT = new String[]{ "dlg_user_agreement"};

        //用户协议弹窗-用户协议退出
        public static final String[] BTN_DLG_USER_AGREEMENT_EXIT = new String[]{ "btn_dlg_user_agreement_exit","用户协议退出"};

        //用户协议弹窗-用户协议同意
        public static final String[] BTN_DLG_USER_AGREEMENT_AGREE = new String[]{ "btn_dlg_user_agreement_agree","用户协议同意"};


    }
    //</editor-fold>


    //<editor-fold desc="通用模板">
    public interface CommonTemple {

        //第三套通用模板弹窗
        public static final String[] VIEW_DIALOG_EARLY_POP = new String[]{ "dlg_early_pop","第三套通用模板弹窗"};

        //提前领取--》按钮
        public static final String[] BTN_DOUBLE_COIN_EARLY_GET_MORE_COIN = new String[]{ "btn_double_coin_early_get_more_coin","领取更多"};

        //翻倍成功弹窗
        public static final String[] VIEW_DIALOG_DOUBLE_COIN_OK = new String[]{ "dlg_double_coin_ok","翻倍成功弹窗"};

        //翻倍弹窗-按钮
        //翻倍成功弹窗-能量球按钮
        public static final String[] BTN_DIALOG_OK_DOUBLE_COIN_BALL = new String[]{ "btn_dlg_ok_double_coin_ball","翻倍弹窗能量球"};

        //翻倍成功弹窗-赚取更多按钮
        public static final String[] BTN_DOUBLE_OK_COIN_AFTER_GET_MORE_COIN = new String[]{ "btn_dlg_ok_get_more_coin_btn","赚取更多"};

        //翻倍弹窗
        public static final String[] VIEW_DIALOG_DOUBLE_COIN = new String[]{ "dlg_double_coin","翻倍弹窗"};

        //翻倍弹窗-按钮
        //翻倍弹窗-翻倍按钮
        public static final String[] BTN_DIALOG_DOUBLE_COIN_DOUBLE = new String[]{ "btn_dlg_double_coin_double","翻倍按钮"};

        //翻倍弹窗-翻倍小金币
        public static final String[] BTN_DIALOG_DOUBLE_COIN_COIN = new String[]{ "btn_dlg_double_coin_coin","翻倍小金币"};

    }
    //</editor-fold>


}
