/*
 * Shows a list of songs in which each row can be downloaded into MyApplication.tempSongDir, played
 * or paused through the OnMyClick callbacks, or picked with its use button. Picking a song stores
 * its name under KEY_SELECTED_SONG and finishes the host activity with RESULT_OK. Two position
 * fields, currentPlaying and currentDownloading, mark the playing row and the row being
 * downloaded, with -1 meaning none. Each change to them is followed by notifyDataSetChanged so
 * that rebinding swaps the play or pause icon and shows or hides the progress bar. At each bind,
 * whether the song file exists on disk decides if the row shows the use button or the download
 * frame.
 */
package com.my.mbit.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.my.mbit.MyApplication
import com.my.mbit.R
import com.my.mbit.network.MyPreference
import com.my.mbit.network.pojo.AllThemes

import java.io.File

import net.idik.lib.cipher.so.CipherClient

class SongAdapter(
    val context: Context,
    private val datalist: MutableList<AllThemes>
) : RecyclerView.Adapter<SongAdapter.ItemHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    var onMyClick: OnMyClick? = null
    /**
     * Set when a row starts playing and cleared only by resetPlaying; tapping the playing row
     * again calls onClickPause but leaves this value and the pause icon as they are.
     */
    var currentPlaying = -1
    /**
     * Allows one download at a time: the download frame ignores taps while this is not -1, and
     * both download callbacks set it back to -1.
     */
    var currentDownloading = -1

    /**
     * Lets the owner clear the playing state, for example when playback stops, so that every row
     * redraws with the play icon.
     */
    fun resetPlaying() {
        currentPlaying = -1
        notifyDataSetChanged()
    }

    interface OnMyClick {
        fun onClick(theme: AllThemes?)
        /**
         * Receives the absolute path of a song file that is already on disk, never a path that
         * still needs downloading.
         */
        fun onClickPlay(songPath: String?)
        fun onClickPause()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = layoutInflater.inflate(R.layout.rowlayout_music_list, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvSongName).text = datalist[position].song
        if (currentPlaying == position) {
            holder.itemView.findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.pause)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.play)
        }
        if (currentDownloading == position) {
            holder.itemView.findViewById<ProgressBar>(R.id.progressSongDownload).visibility =
                View.VISIBLE
        } else {
            holder.itemView.findViewById<ProgressBar>(R.id.progressSongDownload).visibility =
                View.GONE
        }

        holder.itemView.findViewById<ImageView>(R.id.ivPlay).setOnClickListener {
            // Same path that downloadTheme writes to, so a finished download makes this file
            // exist.
            val songPath =
                MyApplication.tempSongDir + "/" + datalist[position].song + ".mp3"
            val file = File(songPath)
            if (file.exists()) {
                if (currentPlaying == position) {
                    onMyClick?.onClickPause()
                } else {
                    currentPlaying = position
                    onMyClick?.onClickPlay(file.absolutePath)
                    notifyDataSetChanged()
                }
            } else {
                // This bind found no file either, so the frame carries the download listener set
                // below, and a tap on play starts the download instead of playback.
                holder.itemView.findViewById<FrameLayout>(R.id.imgdownload).performClick()
            }
        }

        val songPath =
            MyApplication.tempSongDir + "/" + datalist[position].song + ".mp3"
        val file = File(songPath)
        if (file.exists()) {
            holder.itemView.findViewById<Button>(R.id.btnuse).visibility = View.VISIBLE
            holder.itemView.findViewById<FrameLayout>(R.id.imgdownload).visibility = View.GONE
            // The context is cast to AppCompatActivity, so the adapter must be created with an
            // activity rather than an application context.
            holder.itemView.findViewById<Button>(R.id.btnuse).setOnClickListener {
                MyPreference.writeSharedPreferences(
                    "KEY_SELECTED_SONG", datalist[position].song
                )
                val intent = Intent()
                (context as AppCompatActivity).setResult(Activity.RESULT_OK, intent)
                (context as AppCompatActivity).finish()
            }
        } else {
            holder.itemView.findViewById<Button>(R.id.btnuse).visibility = View.GONE
            holder.itemView.findViewById<FrameLayout>(R.id.imgdownload).visibility = View.VISIBLE
            holder.itemView.findViewById<FrameLayout>(R.id.imgdownload).setOnClickListener {
                // A tap is ignored while any row is downloading; otherwise the row is marked and
                // redrawn so that its progress bar appears before the download begins.
                if (currentDownloading == -1) {
                    currentDownloading = position
                    notifyDataSetChanged()
                    downloadTheme(datalist[position].song)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return datalist.size
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(
        view
    )

    /**
     * Builds the URL from CipherClient.getDomain(), the category stored under
     * KEY_SELECTED_CATEGORY and the song name, and saves the file as <song>.mp3 in tempSongDir.
     * The progress listener logs a whole-number percentage, so 300 of 1200 bytes logs 25. On
     * success the rebind finds the file and shows the use button.
     */
    fun downloadTheme(songName: String) {
        val dir = File(MyApplication.tempSongDir)
        /**
         * Creates the folder first so that the downloader has a directory to write into.
         */
        if (!dir.exists()) {
            dir.mkdirs()
        }
        PRDownloader.download(
            CipherClient.getDomain() + "/" + MyPreference.getAppPrefString("KEY_SELECTED_CATEGORY") + "/" + songName + ".mp3",
            dir.absolutePath,
            "$songName.mp3"
        )
            .build()
            .setOnStartOrResumeListener { }
            .setOnPauseListener { }
            .setOnCancelListener { }
            .setOnProgressListener { progress ->
                Log.e("Riley", (progress.currentBytes * 100 / progress.totalBytes).toString())
            }.start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    currentDownloading = -1
                    notifyDataSetChanged()
                }

                override fun onError(error: com.downloader.Error) {
                    // On failure no file exists, so the rebind shows the download frame again and
                    // the song can be retried.
                    currentDownloading = -1
                    notifyDataSetChanged()
                }
            })
    }
}
