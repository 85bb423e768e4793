// Stand-in for the coral SDK's coin-task manager (not served by any registry): answers from the
// coral inventory (see CoralInventory). Return code 0 means success.
package com.tmsdk.module.coin;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CoinManager {
    private static final String TAG = "CoralStandIn";

    /**
     * Fills out with one CoinTaskType per asked id (the task type, e.g. 103), holding copies of
     * the open (task_status 1) tasks of that type.
     */
    public int GetTasks(CoinRequestInfo info, List<Integer> orderIds, Coin coin, List<CoinTaskType> out) {
        if (orderIds == null || out == null) {
            return -1;
        }
        for (Integer id : orderIds) {
            if (id == null) {
                continue;
            }
            CoinTaskType type = new CoinTaskType();
            type.coinTasks = CoralInventory.openTasks(id);
            out.add(type);
            Log.i(TAG, "GetTasks account=" + (info != null ? info.accountId : null) + " type=" + id
                    + " open=" + type.coinTasks.size());
        }
        return 0;
    }

    /**
     * Marks each given task done (task_status 2) and adds a SubmitResultItem for it to out.
     */
    public int SubmitBatchTask(CoinRequestInfo info, List<CoinTask> tasks, Coin coin, List<SubmitResultItem> out) {
        if (tasks == null) {
            return -1;
        }
        for (CoinTask task : tasks) {
            if (task == null) {
                continue;
            }
            CoralInventory.finishTask(task.order_id);
            task.task_status = 2;
            SubmitResultItem item = new SubmitResultItem();
            item.order_id = task.order_id;
            item.coin_num = task.coin_num;
            if (out != null) {
                out.add(item);
            }
            Log.i(TAG, "SubmitBatchTask account=" + (info != null ? info.accountId : null)
                    + " order_id=" + task.order_id + " coin_num=" + task.coin_num);
        }
        return 0;
    }
}
