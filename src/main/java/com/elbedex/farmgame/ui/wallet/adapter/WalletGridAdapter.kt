/*
 * Binds a list of withdrawal amount options to grid cells for an Android BaseAdapter, reusing each
 * cell's views through a holder kept in the view tag. A null list gives a count of zero, so the
 * grid asks for no cells. Each getView call rewrites the label, amount, check box, background and
 * text colour from the item, and the first cell gets a greyed look when its is_withdraw is "0".
 */
package com.elbedex.farmgame.ui.wallet.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.elbedex.farmgame.R
import com.elbedex.farmgame.ui.wallet.vo.WalletForwardMoneyVo

class WalletGridAdapter(private val context: Context, val list: List<WalletForwardMoneyVo>?) : BaseAdapter() {

    override fun getItem(position: Int): Any? {
        return list?.get(position)
    }

    override fun getCount(): Int {
        return list?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * convertView is a recycled cell; when present, its tag already holds the holder built on
     * first inflation, so findViewById runs only once per cell.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: WalletGridHolder
        if (null != convertView) {
            holder = convertView.tag as WalletGridHolder
        } else {
            holder = WalletGridHolder()
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forward_grid, null)
            holder.forward_grid_item_tv = convertView?.findViewById(R.id.forward_grid_item_tv)
            holder.forward_grid_item_btn = convertView?.findViewById(R.id.forward_grid_item_btn)
            holder.forward_grid_item_fl = convertView?.findViewById(R.id.forward_grid_item_fl)
            holder.forward_extra = convertView?.findViewById(R.id.forward_extra)
            convertView?.tag = holder
        }
        val vo = list?.get(position)
        // The extra label is shown only for a non-empty title; a null item or null title hides it.
        if (!TextUtils.isEmpty(vo?.title)) {
            holder.forward_extra!!.text = vo?.title
            holder.forward_extra!!.visibility = View.VISIBLE
        } else {
            holder.forward_extra!!.visibility = View.GONE
        }
        // Shows the amount with the yuan suffix, e.g. an rmb of 10 becomes "10元".
        holder.forward_grid_item_tv!!.text = vo?.rmb.toString() + "元"
        // Both branches set the check state, check box visibility and background, so a recycled
        // cell never keeps another item's selection look.
        if (list!![position].isSelected) {
            holder.forward_grid_item_btn!!.isChecked = true
            holder.forward_grid_item_btn!!.visibility = View.VISIBLE
            holder.forward_grid_item_fl!!.setBackgroundResource(R.drawable.shap_round_corner_e6)
        } else {
            holder.forward_grid_item_btn!!.isChecked = false
            holder.forward_grid_item_btn!!.visibility = View.GONE
            holder.forward_grid_item_fl!!.setBackgroundResource(R.drawable.shap_round_corner_f2)
        }
        // Runs after the selection branch and overrides it: if item 0 is selected but has
        // is_withdraw "0", its check box is hidden and the e9 background replaces e6, though
        // isChecked stays true.
        if (position == 0 && vo?.is_withdraw == "0") {
            holder.forward_grid_item_btn!!.visibility = View.GONE
            holder.forward_grid_item_fl!!.background = context.resources.getDrawable(R.drawable.shap_round_corner_e9)
            holder.forward_grid_item_tv!!.setTextColor(context.resources.getColor(R.color.c_9))
        } else {
            // A recycled row may still carry the greyed colour.
            holder.forward_grid_item_tv!!.setTextColor(context.resources.getColor(R.color.text_main))
        }

        return convertView!!
    }

    /**
     * Caches the four child views of one cell; the fields stay null until getView fills them, and
     * the later !! calls need the layout to contain all four ids.
     */
    inner class WalletGridHolder {
        var forward_grid_item_tv: TextView? = null
        var forward_grid_item_btn: CheckBox? = null
        var forward_grid_item_fl: FrameLayout? = null
        var forward_extra: TextView? = null
    }
}
