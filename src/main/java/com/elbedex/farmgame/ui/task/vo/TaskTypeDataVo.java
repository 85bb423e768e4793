package com.elbedex.farmgame.ui.task.vo;

import java.util.List;

/**
 * Reply of /game/task/list: the notice shown above the list and the task rows.
 */
public class TaskTypeDataVo {

    /**
     * 公告, empty or null hides the notice bar
     */
    public String msg;

    public List<TaskDetailItemVo> list;
}
