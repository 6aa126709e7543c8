package com.my.mbit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mbit.activities.EditActivity
import com.my.mbit.activities.ShareActivity
import com.my.mbit.adapters.ParticleEqulizerAdapter
import com.my.mbit.network.MyPreference
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditActivityTest {
    @get:Rule
    val content = ContentServer()

    private val editor by lazy { Robolectric.buildActivity(EditActivity::class.java).setup().get() }

    private fun list(id: Int) = editor.findViewById<RecyclerView>(id)

    @Before
    fun storeTheme() {
        MyPreference.writeSharedPreferences(MyPreference.KEY_SELECTED_SONG, "love_1")
        MyPreference.writeSharedPreferences(MyPreference.KEY_SELECTED_PARTICLE, "1")
        MyPreference.writeSharedPreferences(MyPreference.KEY_SELECTED_EQUALIZER, "0")
    }

    @Test
    fun playsTheStoredThemeAndSendsEachPick() {
        assertEquals(GlobalConstants.UNITY_PLAYING, editor.unityState)
        assertEquals(File(MyApplication.tempSongDir, "love_1.mp3").absolutePath, UnityPlayer.lastMessages["SetSong"])
        assertEquals("1", UnityPlayer.lastMessages["SetParticle"])
        assertEquals("0", UnityPlayer.lastMessages["SetEqualizer"])
        assertEquals(1, (list(R.id.rvParticle).adapter as ParticleEqulizerAdapter).selectedposition)

        idleUntil { list(R.id.rvEqulizer).childCount == 4 }
        list(R.id.rvParticle).getChildAt(2).performClick()
        list(R.id.rvEqulizer).getChildAt(3).performClick()
        assertEquals("2", MyPreference.getAppPrefString(MyPreference.KEY_SELECTED_PARTICLE))
        assertEquals("3", MyPreference.getAppPrefString(MyPreference.KEY_SELECTED_EQUALIZER))
        assertEquals("2", UnityPlayer.lastMessages["SetParticle"])
        assertEquals("3", UnityPlayer.lastMessages["SetEqualizer"])
    }

    @Test
    fun saveRecordsOneVideoIntoMainPathThenOpensShare() {
        editor.findViewById<View>(R.id.btnSave).performClick()
        editor.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(GlobalConstants.UNITY_RECORDING, editor.unityState)
        idleUntil { shadowOf(editor).peekNextStartedActivity() != null }

        val saved = File(MyApplication.mainPath).listFiles()!!.single()
        assertEquals(saved.absolutePath, MyPreference.getAppPrefString(MyPreference.KEY_SAVED_VIDEO_PATH))
        assertEquals(ShareActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
        assertEquals(GlobalConstants.UNITY_PLAYING, editor.unityState)
    }
}
