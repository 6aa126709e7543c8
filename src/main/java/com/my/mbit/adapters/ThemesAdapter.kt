/*
 * Shows themes, each with a name and an image that Glide loads from imgPath followed by a number
 * and ".jpg". Tapping a row makes sure the theme's song is in tempSongDir, then stores its song,
 * particle and equalizer values in preferences and opens EditActivity. If the song file is
 * missing, downloadTheme fetches it while isDownloading blocks further taps and the row's
 * lottieLoading frame stays visible. animatedViewLottie keeps that frame so the download callbacks
 * can hide it. When the download completes, the same proceedFurther step runs.
 */
package com.my.mbit.adapters

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.my.mbit.MyApplication
import com.my.mbit.R
import com.my.mbit.activities.EditActivity
import com.my.mbit.network.MyPreference
import com.my.mbit.network.pojo.AllThemes

import java.io.File

import net.idik.lib.cipher.so.CipherClient

class ThemesAdapter(
    val context: Context, private val datalist: MutableList<AllThemes>, val imgPath: String,
    val count: Int
) : RecyclerView.Adapter<ThemesAdapter.ItemHolder>() {
    private val layoutInflater: LayoutInflater
    var onMyClick: OnMyClick? = null
    /**
     * Set in downloadTheme and cleared in both download callbacks; while it is true, every row's
     * click handler returns at once.
     */
    var isDownloading = false
    /**
     * The loading frame of the row whose song is downloading; it is replaced on each new download.
     */
    var animatedViewLottie: View? = null

    interface OnMyClick {
        fun onClick(theme: AllThemes?)
    }

    init {
        layoutInflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = layoutInflater.inflate(R.layout.child_theme_main, parent, false)
        return ItemHolder(view)
    }

    // Maps a list position onto one of the available image numbers, wrapping past count
    fun getImageName(position: Int): Int {
        // Example with count 10: position 5 gives 5, position 11 gives 11 % 9 = 2, and position 18
        // is a multiple of 9, so it gives 10 / 2 = 5.
        return if (position <= count) {
            position
        } else if (position % (count - 1) == 0) count / 2 else position % (count - 1)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvThemeName).text = datalist[position].song
        holder.itemView.setOnClickListener {
            if (isDownloading) {
                return@setOnClickListener
            }
            val songPath =
                MyApplication.tempSongDir + "/" + datalist[position].song + ".mp3"
            val file = File(songPath)
            if (!file.exists()) {
                holder.itemView.findViewById<FrameLayout>(R.id.lottieLoading).visibility =
                    View.VISIBLE
                animatedViewLottie = holder.itemView.findViewById<FrameLayout>(R.id.lottieLoading)
                downloadTheme(datalist[position].song, position)
            } else {
                Log.e("Riley", "Already")
                proceedFurther(position)
            }
        }
        // position + 1 is passed, so the first row asks for image number 1.
        Glide.with(context).load(imgPath + getImageName(position + 1) + ".jpg")
            .into(holder.itemView.findViewById<ImageView>(R.id.imageView))
    }

    /**
     * Runs both for songs that are already on disk and after a successful download, so both paths
     * store the same three keys before EditActivity starts.
     */
    private fun proceedFurther(position: Int) {
        MyPreference.writeSharedPreferences(
            "KEY_SELECTED_SONG",
            datalist[position].song
        )
        MyPreference.writeSharedPreferences(
            "KEY_SELECTED_PARTICLE",
            datalist[position].particle
        )
        MyPreference.writeSharedPreferences(
            "KEY_SELECTED_EQUALIZER",
            datalist[position].equlizer
        )
        context.startActivity(Intent(context, EditActivity::class.java))
    }

    override fun getItemCount(): Int {
        return datalist.size
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(
        view
    )

    fun downloadTheme(songName: String, position: Int) {
        val dir = File(MyApplication.tempSongDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        /**
         * Set before the request starts, so a second tap that arrives before a callback is already
         * blocked.
         */
        isDownloading = true
        /**
         * Same URL scheme and target file as in SongAdapter, so a song fetched by either adapter
         * is found by the other one's file check.
         */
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
                Log.e(
                    "Riley",
                    (progress.currentBytes * 100 / progress.totalBytes).toFloat().toString()
                )
            }.start(object : OnDownloadListener {
                // Clears the flag, hides the overlay and opens EditActivity for the row that
                // started the download.
                override fun onDownloadComplete() {
                    isDownloading = false
                    if (animatedViewLottie != null) {
                        animatedViewLottie!!.visibility = View.GONE
                    }
                    proceedFurther(position)
                }

                // The flag is cleared and the overlay hidden, but EditActivity is not opened, so
                // another theme can be tapped.
                override fun onError(error: com.downloader.Error) {
                    isDownloading = false
                    if (animatedViewLottie != null) {
                        animatedViewLottie!!.visibility = View.GONE
                    }
                }
            })
    }
}
