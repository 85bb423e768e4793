/*
 * Binds a list of ApkInfoVo entries into RecyclerView rows inflated from one layout, each showing
 * an icon, a title, a description and the reward text given to the constructor. onBindViewHolder
 * attaches the click handlers on every bind. A listener passed to setOnItemClickListener therefore
 * reaches only rows bound after it is set. getItemData gives bounds-checked access to the same
 * list the adapter counts.
 */
package com.elbedex.farmgame.ui.coral.stay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.farmgame.R;
import com.elbedex.module_base.listener.OnGameItemClickListener;

import java.util.List;

public class StayAdapter extends RecyclerView.Adapter<StayAdapter.StayAdapterViewHolder> {

    private List<ApkInfoVo> listValue;
    private LayoutInflater layoutInflater;
    private OnGameItemClickListener onItemClickListener;
    private String stayReward;

    /**
     * The list is kept by reference, not copied, so changes to it appear once the adapter is
     * notified; stayReward is shown unchanged on every row.
     */
    public StayAdapter(Context context,List<ApkInfoVo> listValue,String stayReward){
        this.listValue = listValue;
        layoutInflater = LayoutInflater.from(context);
        this.stayReward = stayReward;
    }

    @NonNull
    @Override
    public StayAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StayAdapterViewHolder(layoutInflater.inflate(R.layout.layout_stay_download_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull StayAdapterViewHolder holder, int position) {
            // Handlers are re-attached on each bind, so a recycled row reports its current
            // position rather than the one it was first bound with.
            onItemClickListener(holder.item_root,position);
            ApkInfoVo vo = listValue.get(position);
            holder.tv_name.setText(vo.title);
            // A null or empty desc falls back to a fixed default text.
            holder.tv_desc.setText(TextUtils.isEmpty(vo.desc) ?  "签到1分钟以上" : vo.desc);
            holder.tv_coin_num.setText(stayReward);
            holder.iv_icon.setImageDrawable(vo.icon);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        return listValue == null ? 0 : listValue.size();
    }

    static class StayAdapterViewHolder extends RecyclerView.ViewHolder{

        View item_root;

        ImageView iv_icon;
        TextView tv_name;
        TextView tv_desc;
        TextView tv_coin_num;

        public StayAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            item_root = itemView.findViewById(R.id.item_root);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_coin_num = itemView.findViewById(R.id.tv_coin_num);
        }
    }

    public ApkInfoVo getItemData(int position){
        // Returns null instead of throwing when the list is null or the position is past the end,
        // for example position 3 with a 3-item list.
        if (listValue == null || listValue.size() <= position){
            return null;
        }
        return listValue.get(position);
    }




    /**
     * Does nothing while no listener is set; both handlers report the row view and the position
     * captured at bind time.
     */
    protected void onItemClickListener(final View v, final int position) {
        if (onItemClickListener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onRecyclerViewItemClick (v , position);
                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemClickListener.onRecyclerViewItemLongClick (v , position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }


    public void setOnItemClickListener(OnGameItemClickListener listener) {
        this.onItemClickListener = listener;
    }


}
