package com.my.mbit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.my.mbit.activities.EditActivity
import com.my.mbit.activities.SongSelectActivity
import com.my.mbit.network.MyPreference
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SongSelectActivityTest {
    @get:Rule
    val content = ContentServer()

    @Test
    fun aSongDownloadsPlaysAndIsUsedInTheEditor() {
        MyPreference.writeSharedPreferences(MyPreference.KEY_SELECTED_CATEGORY, "Party")
        MyPreference.writeSharedPreferences(MyPreference.KEY_SELECTED_SONG, "party_1")
        val editor = Robolectric.buildActivity(EditActivity::class.java).setup().get()
        editor.findViewById<View>(R.id.btnSong).performClick()
        val forResult = shadowOf(editor).nextStartedActivityForResult
        val songs = Robolectric.buildActivity(SongSelectActivity::class.java, forResult.intent).setup().get()
        val list = songs.findViewById<RecyclerView>(R.id.rvSongs)
        fun row(id: Int) = list.getChildAt(1).findViewById<View>(id)
        fun icon() = shadowOf((row(R.id.ivPlay) as ImageView).drawable).createdFromResId
        idleUntil { list.childCount == 3 }
        assertEquals(View.GONE, row(R.id.btnuse).visibility)

        row(R.id.imgdownload).performClick()
        list.getChildAt(2).findViewById<View>(R.id.imgdownload).performClick()
        idleUntil { row(R.id.btnuse).visibility == View.VISIBLE }
        assertEquals(listOf("/Party/party_2.mp3"), content.paths.filter { it.endsWith(".mp3") })
        val song = File(MyApplication.tempSongDir, "party_2.mp3")
        assertTrue(song.exists())

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.absolutePath), ShadowMediaPlayer.MediaInfo(1000, 0))
        row(R.id.ivPlay).performClick()
        assertTrue(songs.mediaPlayer!!.isPlaying)
        idleUntil { icon() == R.drawable.pause }
        row(R.id.ivPlay).performClick()
        assertFalse(songs.mediaPlayer!!.isPlaying)
        idleUntil { icon() == R.drawable.play }

        row(R.id.btnuse).performClick()
        assertTrue(songs.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(songs).resultCode)
        assertEquals("party_2", MyPreference.getAppPrefString(MyPreference.KEY_SELECTED_SONG))
        shadowOf(editor).receiveResult(forResult.intent, Activity.RESULT_OK, Intent())
        assertEquals(song.absolutePath, UnityPlayer.lastMessages["SetSong"])
    }
}
