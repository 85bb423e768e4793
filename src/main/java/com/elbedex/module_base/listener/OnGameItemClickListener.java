/*
 * Click and long-click callbacks for an item, each given the clicked view and its position.
 */
package com.elbedex.module_base.listener;

import android.view.View;

public interface OnGameItemClickListener {
    void onRecyclerViewItemClick(View view, int position);

    void onRecyclerViewItemLongClick(View view, int position);
}
