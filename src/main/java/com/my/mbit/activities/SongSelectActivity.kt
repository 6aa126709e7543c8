package com.my.mbit.activities

import android.media.MediaPlayer
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mbit.R
import com.my.mbit.adapters.SongAdapter
import com.my.mbit.network.pojo.AllThemes
import com.priverex.story.maker.pro.network.ApiCall
import com.priverex.story.maker.pro.utils.ImmersiveAppCompatActivity

/**
 * Lists the songs of the selected category. SongAdapter downloads them, and its "use" stores the song and finishes
 * this screen with RESULT_OK; the preview plays here and stops when the screen closes.
 */
class SongSelectActivity : ImmersiveAppCompatActivity(), SongAdapter.OnMyClick {

    var mediaPlayer: MediaPlayer? = null
    private var adapter: SongAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_song_select)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }

        val rvSongs = findViewById<RecyclerView>(R.id.rvSongs)
        rvSongs.layoutManager = LinearLayoutManager(this)
        ApiCall.instance.getAllThemes().observe(this, Observer {
            if (it != null) {
                adapter = SongAdapter(this, it.toMutableList())
                adapter!!.onMyClick = this
                rvSongs.adapter = adapter
            }
        })
    }

    override fun onClick(theme: AllThemes?) {
    }

    override fun onClickPlay(songPath: String?) {
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        mediaPlayer!!.setDataSource(songPath)
        mediaPlayer!!.prepare()
        mediaPlayer!!.start()
    }

    override fun onClickPause() {
        mediaPlayer?.pause()
        adapter?.resetPlaying()
    }

    override fun onDestroy() {
        mediaPlayer?.release()
        super.onDestroy()
    }
}
