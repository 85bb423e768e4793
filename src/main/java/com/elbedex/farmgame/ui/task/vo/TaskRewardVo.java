package com.elbedex.farmgame.ui.task.vo;

/**
 * Reply of /game/task/getTaskReward. type 1 is gold, any other value is a red bag.
 */
public class TaskRewardVo {

    public int num;
    public int type;
}
