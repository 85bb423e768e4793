/*
 * RecyclerView adapter for achievement tasks. Each row shows the task name, its reward in gold or
 * money, the progress text, and an action button whose label follows the task status. updateAdmin
 * swaps the whole list and redraws it. Button taps go, with the row's item, to the listener set
 * through setTaskItemBtClickListener.
 */
package com.elbedex.farmgame.ui.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.farmgame.R;
import com.elbedex.farmgame.ui.task.vo.TaskDetailItemVo;

import java.util.List;

//成就任务列表
public class TaskDetailItemAdapter extends RecyclerView.Adapter<TaskDetailItemAdapter.TaskDetailItemViewHolder> {

    // No member is named list or context: AchievementTaskListFragment's run { updateAdmin(list) }
    // must resolve list to TaskTypeDataVo.list.
    private List<TaskDetailItemVo> listValue;
    /**
     * Despite the name, this is the LayoutInflater built once from the constructor's context.
     */
    private LayoutInflater from;
    private TaskItemBtClickListener taskItemBtClickListener;

    /**
     * Receives the tapped row's item whatever its status, so the listener decides what each label
     * leads to.
     */
    public interface TaskItemBtClickListener {
        void onButtonClickListener(TaskDetailItemVo t);
    }

    /**
     * The list reference is kept as given, not copied; a null list shows no rows.
     */
    public TaskDetailItemAdapter(Context context, List<TaskDetailItemVo> listValue) {
        this.listValue = listValue;
        from = LayoutInflater.from(context);
    }

    /**
     * Replaces all rows; null empties the list.
     */
    public void updateAdmin(List<TaskDetailItemVo> listValue) {
        this.listValue = listValue;
        // notifyDataSetChanged redraws every row, since the adapter has no record of which rows
        // changed.
        notifyDataSetChanged();
    }

    public TaskItemBtClickListener getTaskItemBtClickListener() {
        return taskItemBtClickListener;
    }

    public void setTaskItemBtClickListener(TaskItemBtClickListener taskItemBtClickListener) {
        this.taskItemBtClickListener = taskItemBtClickListener;
    }

    @NonNull
    @Override
    public TaskDetailItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView attach the row itself, while parent still supplies
        // the layout params.
        return new TaskDetailItemViewHolder(from.inflate(R.layout.item_task_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskDetailItemViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so binding happens only while listValue is
        // non-null.
        final TaskDetailItemVo vo = listValue.get(position);
        holder.tv_task_name.setText(vo.name);
        // reward_type 1 pays gold, any other type pays money.
        holder.tv_task_reward.setText(vo.reward_type == 1 ? "+" + vo.gold + "金币" : "+" + vo.money + "元");
        holder.tv_task_progress.setText(vo.progress);
        // Status 2 shows 领取 and 3 shows 已完成; every other value, such as 0 or 1, shows 去完成.
        if (vo.status == 2) {
            holder.tv_task_bt.setText("领取");
        } else if (vo.status == 3) {
            holder.tv_task_bt.setText("已完成");
        } else {
            holder.tv_task_bt.setText("去完成");
        }
        // The listener is read at click time, so one set after binding still gets the click.
        holder.tv_task_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if (taskItemBtClickListener != null) {
                    taskItemBtClickListener.onButtonClickListener(vo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listValue == null ? 0 : listValue.size();
    }

    /**
     * Finds the four views once per holder, so binding does not search for them again.
     */
    public static class TaskDetailItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_task_name;
        TextView tv_task_reward;
        TextView tv_task_progress;
        TextView tv_task_bt;

        public TaskDetailItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_task_name = itemView.findViewById(R.id.tv_task_name);
            tv_task_reward = itemView.findViewById(R.id.tv_task_reward);
            tv_task_progress = itemView.findViewById(R.id.tv_task_progress);
            tv_task_bt = itemView.findViewById(R.id.tv_task_bt);
        }
    }
}
