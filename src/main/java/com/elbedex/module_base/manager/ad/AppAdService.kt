package com.elbedex.module_base.manager.ad

/**
 * Ad placement names; AppAdManger.getAdPlaceId(name) turns one into the placement id.
 */
object AppAdService {
    //热启动开屏
    val FARM_HOT_SPLASHAD = "FARM_HOT_SPLASHAD"
    //任务列表/奖励弹窗信息流
    val FARM_TASK_LIST = "FARM_TASK_LIST"
    //激励视频
    val FARM_REWARD_VIDEO = "FARM_REWARD_VIDEO"
    //游戏页图标广告
    val FARM_ICON_AD = "FARM_ICON_AD"
}
