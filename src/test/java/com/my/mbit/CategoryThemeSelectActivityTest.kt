package com.my.mbit

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mbit.activities.CategoryThemeSelectActivity
import com.my.mbit.activities.EditActivity
import com.my.mbit.adapters.ThemesAdapter
import com.my.mbit.network.MyPreference
import com.priverex.story.maker.pro.network.ApiCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CategoryThemeSelectActivityTest {
    @get:Rule
    val content = ContentServer()

    private val activity by lazy { Robolectric.buildActivity(CategoryThemeSelectActivity::class.java).setup().get() }
    private val categories by lazy { activity.findViewById<RecyclerView>(R.id.rvCategory) }
    private val themes by lazy { activity.findViewById<RecyclerView>(R.id.rvCategoryEffects) }

    private fun names(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    private fun openLove() = idleUntil { names(themes, R.id.tvThemeName) == listOf("love_1", "love_2", "love_3") }

    @Test
    fun showsTheCategoriesAndTheFirstCategoryThemes() {
        openLove()
        assertEquals(listOf("Love", "Party"), names(categories, R.id.tvCatName))
        assertEquals("Love", MyPreference.getAppPrefString(MyPreference.KEY_SELECTED_CATEGORY))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lottieLoading).visibility)
        assertEquals(View.VISIBLE, themes.visibility)
        idleUntil { content.paths.containsAll(listOf("/Love/thumb/1.jpg", "/Love/thumb/2.jpg", "/Love/thumb/3.jpg")) }
    }

    @Test
    fun anotherCategoryTapShowsItsThemes() {
        openLove()
        categories.getChildAt(1).performClick()
        idleUntil { names(themes, R.id.tvThemeName) == listOf("party_1", "party_2", "party_3") }
        assertEquals("Party", MyPreference.getAppPrefString(MyPreference.KEY_SELECTED_CATEGORY))
    }

    @Test
    fun noNetworkSendsNothing() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
        shadowOf(connectivity as ConnectivityManager).setActiveNetworkInfo(null)
        val screen = activity
        Thread.sleep(300)
        shadowOf(screen.mainLooper).idle()
        assertEquals(0, content.server.requestCount)
        assertEquals(0, categories.childCount)
    }

    @Test
    fun themeTapDownloadsTheSongOnceThenOpensTheEditor() {
        openLove()
        themes.getChildAt(1).performClick()
        themes.getChildAt(0).performClick()
        assertEquals(View.VISIBLE, themes.getChildAt(1).findViewById<View>(R.id.lottieLoading).visibility)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(EditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(listOf("/Love/love_2.mp3"), content.paths.filter { it.endsWith(".mp3") })
        val song = File(MyApplication.tempSongDir, "love_2.mp3")
        assertEquals(File("stubs/content/Love/love_2.mp3").readBytes().toList(), song.readBytes().toList())
        assertEquals("love_2", MyPreference.getAppPrefString(MyPreference.KEY_SELECTED_SONG))
        assertEquals("2", MyPreference.getAppPrefString(MyPreference.KEY_SELECTED_PARTICLE))
        assertEquals("0", MyPreference.getAppPrefString(MyPreference.KEY_SELECTED_EQUALIZER))
    }

    @Test
    fun failedDownloadOpensNothing() {
        openLove()
        content.server.shutdown()
        themes.getChildAt(2).performClick()
        idleUntil { !(themes.adapter as ThemesAdapter).isDownloading }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(File(MyApplication.tempSongDir, "love_3.mp3").exists())
        assertEquals(View.GONE, themes.getChildAt(2).findViewById<View>(R.id.lottieLoading).visibility)
    }

    @Test
    fun failedRequestsStillAnswer() {
        content.server.shutdown()
        val answers = ArrayList<Any?>()
        ApiCall.instance.getAllCategory().observeForever { answers.add(it) }
        ApiCall.instance.getAllThemes().observeForever { answers.add(it) }
        idleUntil { answers == listOf(null, null) }
    }
}
