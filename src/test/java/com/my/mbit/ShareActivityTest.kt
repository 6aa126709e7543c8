package com.my.mbit

import android.content.Intent
import android.net.Uri
import android.view.View
import com.my.mbit.activities.ShareActivity
import com.my.mbit.network.MyPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {

    @Test
    fun sharesAndViewsTheSavedVideo() {
        val path = File(MyApplication.mainPath, "1.mp4").absolutePath
        MyPreference.writeSharedPreferences(MyPreference.KEY_SAVED_VIDEO_PATH, path)
        val share = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        val apps = mapOf(
            R.id.layoutfb to "com.facebook.katana", R.id.layoutwhatsapp to "com.whatsapp",
            R.id.layoutinsta to "com.instagram.android", R.id.layoutshare to null
        )
        for ((control, app) in apps) {
            share.findViewById<View>(control).performClick()
            val send = shadowOf(share).nextStartedActivity
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals(app, send.`package`)
            assertEquals(Uri.fromFile(File(path)), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        }

        share.findViewById<View>(R.id.ivThumb).performClick()
        val view = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("video/*", view.type)
        assertEquals(Uri.fromFile(File(path)), view.data)

        shadowOf(share.application).checkActivities(true)
        share.findViewById<View>(R.id.layoutwhatsapp).performClick()
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast())

        share.findViewById<View>(R.id.back).performClick()
        assertTrue(share.isFinishing)
    }
}
