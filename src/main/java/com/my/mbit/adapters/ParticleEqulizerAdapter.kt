/*
 * Shows a list of drawable resource IDs as image tiles, with one tile highlighted via
 * selectedposition, which starts at 0. Each adapter instance is built for one TYPE. A tap reports
 * that type and the tapped index to the listener, then moves the highlight and rebinds every row.
 * Items are never handed to the listener, so it must look up its own data by index.
 */
package com.my.mbit.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.my.mbit.R

class ParticleEqulizerAdapter(
    val context: Context,
    private val datalist: List<Int>,
    private val type: Companion.TYPE
) :
    RecyclerView.Adapter<ParticleEqulizerAdapter.ItemHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    var onMyClick: OnMyClick? = null
    var selectedposition = 0

    /**
     * Passing the type lets one listener serve both a PARTICLE list and an EQULIZER list and tell
     * their taps apart.
     */
    interface OnMyClick {
        fun onClick(type: Companion.TYPE, position: Int)
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(layoutInflater.inflate(R.layout.child_particle, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // Each Int in datalist goes to Glide as a drawable resource ID, not a file path.
        Glide.with(context).load(datalist[position]).into(holder.itemView.findViewById<ImageView>(R.id.ivMain))
        if (selectedposition==position){
            holder.itemView.findViewById<LinearLayout>(R.id.llMain)
                .setBackgroundResource(R.drawable.drawnale_cat_seleced)
        }else{
            holder.itemView.findViewById<LinearLayout>(R.id.llMain)
                .setBackgroundResource(R.drawable.drawnale_cat_unseleced)
        }
        // Example: with tile 0 highlighted, tapping tile 2 calls onClick(type, 2) first, then sets
        // selectedposition to 2 and rebinds, so tile 2 shows the selected background and tile 0
        // the unselected one.
        holder.itemView.findViewById<LinearLayout >(R.id.llMain).setOnClickListener {

                if (position >= 0) {
                    onMyClick?.onClick(type, position)

                    selectedposition=position
                    notifyDataSetChanged()
                }

        }
    }

    override fun getItemCount(): Int {
        return datalist.size
    }

    companion object {
        /**
         * Sits inside the companion object, so callers refer to it as Companion.TYPE, as the
         * constructor and OnMyClick do.
         */
        enum class TYPE {
            PARTICLE,
            EQULIZER
        }
    }
}
