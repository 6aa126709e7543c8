package com.my.mbit.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mbit.GlobalConstants
import com.my.mbit.MyApplication
import com.my.mbit.R
import com.my.mbit.adapters.ParticleEqulizerAdapter
import com.my.mbit.adapters.ParticleEqulizerAdapter.Companion.TYPE
import com.my.mbit.network.MyPreference
import com.priverex.story.maker.pro.utils.ImmersiveAppCompatActivity
import com.unity3d.player.UnityPlayer
import java.io.File

/**
 * Plays the stored theme in the Unity player. Particles and equalizers are numbered by their position in the
 * lists below, and a pick stores that number and sends it to the player. Save has the player record into a new
 * file in MyApplication.mainPath; the player calls onVideoSaved once the file is written.
 */
class EditActivity : ImmersiveAppCompatActivity(), ParticleEqulizerAdapter.OnMyClick {

    private lateinit var unityPlayer: UnityPlayer
    var unityState = GlobalConstants.UNITY_IDLE
    private val particles =
        listOf(R.drawable.particle_0, R.drawable.particle_1, R.drawable.particle_2, R.drawable.particle_3)
    private val equlizers =
        listOf(R.drawable.equlizer_0, R.drawable.equlizer_1, R.drawable.equlizer_2, R.drawable.equlizer_3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)
        unityPlayer = UnityPlayer(this)
        findViewById<FrameLayout>(R.id.unityView).addView(unityPlayer)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btnSong).setOnClickListener {
            startActivityForResult(Intent(this, SongSelectActivity::class.java), REQUEST_SONG)
        }
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            // Save taps while recording are ignored until the player has written the file.
            if (unityState != GlobalConstants.UNITY_RECORDING) {
                unityState = GlobalConstants.UNITY_RECORDING
                val video = File(MyApplication.mainPath, "${System.currentTimeMillis()}.mp4")
                UnityPlayer.UnitySendMessage(UNITY_OBJECT, "Record", video.absolutePath)
            }
        }
        initList(R.id.rvParticle, particles, TYPE.PARTICLE)
        initList(R.id.rvEqulizer, equlizers, TYPE.EQULIZER)

        sendSong()
        sendPick(TYPE.PARTICLE)
        sendPick(TYPE.EQULIZER)
        unityState = GlobalConstants.UNITY_PLAYING
    }

    private fun initList(listId: Int, images: List<Int>, type: TYPE) {
        val adapter = ParticleEqulizerAdapter(this, images, type)
        adapter.selectedposition = MyPreference.getAppPrefString(keyOf(type), "0").toInt()
        adapter.onMyClick = this
        val list = findViewById<RecyclerView>(listId)
        list.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
    }

    private fun keyOf(type: TYPE) =
        if (type == TYPE.PARTICLE) MyPreference.KEY_SELECTED_PARTICLE else MyPreference.KEY_SELECTED_EQUALIZER

    private fun sendSong() {
        val song = File(MyApplication.tempSongDir, MyPreference.getAppPrefString(MyPreference.KEY_SELECTED_SONG) + ".mp3")
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "SetSong", song.absolutePath)
    }

    private fun sendPick(type: TYPE) {
        val method = if (type == TYPE.PARTICLE) "SetParticle" else "SetEqualizer"
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, MyPreference.getAppPrefString(keyOf(type), "0"))
    }

    override fun onClick(type: TYPE, position: Int) {
        MyPreference.writeSharedPreferences(keyOf(type), position.toString())
        sendPick(type)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SONG && resultCode == RESULT_OK) {
            sendSong()
        }
    }

    /** Called by the Unity player once the recording is written to path. */
    fun onVideoSaved(path: String) {
        unityState = GlobalConstants.UNITY_PLAYING
        MyPreference.writeSharedPreferences(MyPreference.KEY_SAVED_VIDEO_PATH, path)
        startActivity(Intent(this, ShareActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        unityPlayer.resume()
    }

    override fun onPause() {
        unityPlayer.pause()
        super.onPause()
    }

    override fun onDestroy() {
        unityPlayer.quit()
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_SONG = 1
        private const val UNITY_OBJECT = "Main"
    }
}
