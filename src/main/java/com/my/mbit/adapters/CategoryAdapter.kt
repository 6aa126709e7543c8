/*
 * Shows a list of categories as tappable chips and keeps one highlighted via selectedposition,
 * which starts at 0. Tapping a chip saves its name, image path and count to preferences, then
 * notifies the listener, then moves the highlight and rebinds every row. Because the preference
 * writes come first, a listener that reads those keys sees the new category.
 */
package com.my.mbit.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mbit.R
import com.my.mbit.network.MyPreference
import com.my.mbit.network.pojo.AllCategory

class CategoryAdapter(val context: Context, private val datalist: List<AllCategory>) :
    RecyclerView.Adapter<CategoryAdapter.ItemHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    var onMyClick: OnMyClick? = null
    /**
     * The index of the highlighted row. It is public, so a host that changes it must also notify
     * the adapter before rows redraw.
     */
    var selectedposition = 0

    interface OnMyClick {
        fun onClick(allCategory: AllCategory)
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val parentHolder = layoutInflater.inflate(R.layout.child_category_main, parent, false)
        return ItemHolder(parentHolder)
    }

    /**
     * Both branches set a background, so a recycled view never keeps the highlight from a row it
     * showed before.
     */
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val tvName = holder.itemView.findViewById<TextView>(R.id.tvCatName)
        tvName.text=datalist[position].name
        if (selectedposition==position){
            holder.itemView.findViewById<LinearLayout>(R.id.loutMain)
                .setBackgroundResource(R.drawable.drawnale_cat_seleced)
        }else{
            holder.itemView.findViewById<LinearLayout>(R.id.loutMain)
                .setBackgroundResource(R.drawable.drawnale_cat_unseleced)
        }
        // The listener captures the position passed to this bind. Example: with item 0
        // highlighted, a tap on item 3 saves item 3's fields, calls onClick, sets selectedposition
        // to 3 and rebinds every row, so row 3 gets the selected drawable and row 0 the unselected
        // one.
        holder.itemView.findViewById<LinearLayout >(R.id.loutMain).setOnClickListener {

                if (position >= 0) {
                    MyPreference.writeSharedPreferences("KEY_SELECTED_CATEGORY",datalist[position].name)
                    MyPreference.writeSharedPreferences("KEY_SELECTED_CATEGORY_IMG",datalist[position].imgPath)
                    MyPreference.writeSharedPreferences("KEY_SELECTED_CATEGORY_COUNT",datalist[position].count)
                    onMyClick?.onClick(datalist[position])

                    selectedposition=position
                    // A full rebind is needed because both the old and the new highlighted rows
                    // must change their background.
                    notifyDataSetChanged()
                }

        }
    }

    override fun getItemCount(): Int {
        return datalist.size
    }
}
