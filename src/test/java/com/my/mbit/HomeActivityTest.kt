package com.my.mbit

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import com.google.android.gms.ads.AdView
import com.karumi.dexter.DexterActivity
import com.my.mbit.activities.CategoryThemeSelectActivity
import com.my.mbit.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun tap(id: Int) = home.findViewById<View>(id).performClick()

    @Test
    fun startsWithBannerImageAndBannerAd() {
        assertTrue(home.application is MyApplication)
        idleUntil { home.findViewById<ImageView>(R.id.ivHomeBanner).drawable != null }
        assertEquals(home.getString(R.string.banner_ad_id), home.findViewById<AdView>(R.id.adView).adUnitId)
    }

    @Test
    fun grantedPermissionsOpenTheCategoryScreen() {
        shadowOf(home.application).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        tap(R.id.imgcreatevideo)
        assertEquals(CategoryThemeSelectActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun permanentlyDeniedPermissionOpensTheAppSettings() {
        tap(R.id.imgcreatevideo)
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val request = shadowOf(dexter).lastRequestedPermission
        dexter.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, IntArray(3) { PackageManager.PERMISSION_DENIED }
        )
        idleUntil { ShadowToast.getLatestToast() != null }

        assertEquals("Please allow permission to continue app", ShadowToast.getTextOfLatestToast())
        val settings = shadowOf(home).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.my.mbit", settings.dataString)
    }

    @Test
    fun showDialogOpensTheRateDialog() {
        home.showDialog(home)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
