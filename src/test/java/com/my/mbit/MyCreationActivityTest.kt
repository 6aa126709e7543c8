package com.my.mbit

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mbit.activities.HomeActivity
import com.my.mbit.activities.MyCreationActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyCreationActivityTest {
    @get:Rule
    val content = ContentServer()

    private fun openFromHome(): MyCreationActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(home.application).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        home.findViewById<View>(R.id.imgmycreation).performClick()
        val intent = shadowOf(home).nextStartedActivity
        return Robolectric.buildActivity(MyCreationActivity::class.java, intent).setup().get()
    }

    @Test
    fun listsTheSavedVideosAndATapViewsOne() {
        File(MyApplication.mainPath, "1.mp4").writeText("first")
        File(MyApplication.mainPath, "2.mp4").writeText("second")
        val activity = openFromHome()
        val list = activity.findViewById<RecyclerView>(R.id.rvMyCreation)
        idleUntil { list.childCount == 2 }

        list.getChildAt(1).performClick()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("video/*", view.type)
        assertEquals(Uri.fromFile(File(MyApplication.mainPath, "1.mp4")), view.data)
    }

    @Test
    fun nothingSavedListsNothing() {
        val list = openFromHome().findViewById<RecyclerView>(R.id.rvMyCreation)
        assertEquals(0, list.adapter!!.itemCount)
    }
}
