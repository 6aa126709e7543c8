/*
 * Shows saved video file paths as thumbnails and opens the tapped one in an external video viewer.
 * itemList is the list passed in, not a copy made here, so after the caller changes it the adapter
 * must be notified before rows reflect the change.
 */
package com.my.mbit.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.my.mbit.R
import java.io.File

class MyCreationAdapter(val context: Context, val itemList: ArrayList<String>) :
    RecyclerView.Adapter<MyCreationAdapter.MyCreationViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCreationViewHolder {
        return MyCreationViewHolder(
            layoutInflater.inflate(
                R.layout.rowlayout_mycreation,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: MyCreationViewHolder, position: Int) {
        // Glide decodes the thumbnail straight from the path string, using the adapter's context.
        Glide.with(context).load(itemList[position]).into(holder.itemView.findViewById<ImageView>(R.id.ivthumb));
        // The listener reads itemList at tap time with the position captured at bind time.
        holder.itemView.setOnClickListener {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Intent.ACTION_VIEW
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(
                Uri.fromFile(File(itemList[position])), "video/*"
            )
            // Starts from the context given to the adapter, which need not be an activity.
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class MyCreationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
