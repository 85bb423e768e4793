package com.elbedex.farmgame.ui.task.vo;

/**
 * One task row. status: 1 not done, 2 done and the reward can be claimed, 3 claimed.
 * reward_type 1 pays gold, any other value pays money.
 */
public class TaskDetailItemVo {

    public int id;
    public String name;
    public int gold;
    public String money = "";
    public int reward_type;
    public int status;
    /**
     * 任务页面地址, opened by the timed web task
     */
    public String go_url;
    /**
     * 进度文案, e.g. "0/1"
     */
    public String progress;
    /**
     * Gson leaves this default when the reply has no finishTask, so it is never null for a
     * parsed row.
     */
    public FinishTask finishTask = new FinishTask();

    public static class FinishTask {
        /**
         * 倒计时秒数
         */
        public int countDown;
        /**
         * 需要阅读的次数
         */
        public int readNum;
    }
}
