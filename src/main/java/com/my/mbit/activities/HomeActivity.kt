/*
 * Home screen with two buttons. Each button stores its choice in flag and then asks Dexter for
 * camera and storage permissions. When all are granted, the callback reads flag to open either the
 * category and theme picker (1) or the creations screen (2). If any permission is permanently
 * denied, it shows a toast and opens this app's system settings page. The screen also loads its
 * banner image with Glide and a banner ad, and can show a non-cancelable rate dialog.
 */
package com.my.mbit.activities

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.priverex.story.maker.pro.utils.ImmersiveAppCompatActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.my.mbit.R

class HomeActivity : ImmersiveAppCompatActivity() {
    /**
     * Used as the Intent and Toast context inside the permission listener; it is null until
     * onCreate assigns it.
     */
    var mActivity: Activity? = null
    private val imgcreatevideo by lazy { findViewById<View>(R.id.imgcreatevideo) }
    private val imgmycreation by lazy { findViewById<View>(R.id.imgmycreation) }
    private val ivHomeBanner by lazy { findViewById<ImageView>(R.id.ivHomeBanner) }
    private val adView by lazy { findViewById<AdView>(R.id.adView) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        mActivity = this
        imgcreatevideo.setOnClickListener {
            // Must be set before the request, because the permission callback reads flag later to
            // pick the destination.
            flag = 1
            requestMultiplePermissions()
        }

        imgmycreation.setOnClickListener{
            flag = 2
            requestMultiplePermissions()
        }
        Glide.with(this).load(R.drawable.home_img).into(ivHomeBanner)
        val adRequest = AdRequest.Builder().addTestDevice("54FC6340344D18E421493F9289CB23C8").build()
        adView.loadAd(adRequest)
    }

    /**
     * 0 means no button has been pressed; only 1 and 2 lead to navigation.
     */
    var flag = 0
    private fun requestMultiplePermissions() {
        // onSameThread delivers the callbacks on the thread that calls check, here the main
        // thread, so the listener can start activities and show toasts directly.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // Navigation happens only when all three permissions are granted; a
                        // partial grant opens nothing.
                        if (report.areAllPermissionsGranted()) {
                            if (flag == 1) {
                                val intent = Intent(mActivity, CategoryThemeSelectActivity::class.java)
                                startActivity(intent)

                            } else if (flag == 2) {
                                val intent = Intent(mActivity, MyCreationActivity::class.java)
                                startActivity(intent)
                            }
                        }
                        // Checked on its own, apart from the granted branch; the package URI makes
                        // the settings intent open this app's details page.
                        if (report.isAnyPermissionPermanentlyDenied) {
                            Toast.makeText(mActivity, "Please allow permission to continue app", Toast.LENGTH_SHORT).show()
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        // Continues without showing any explanation, so the system permission
                        // prompt appears again right away.
                        token.continuePermissionRequest()
                    }
                })
                .withErrorListener {
                }
                .onSameThread()
                .check()
    }

    /**
     * activity!! throws NullPointerException for a null argument; back and outside taps cannot
     * dismiss the dialog, and the transparent window background leaves only the rate_dialog layout
     * visible.
     */
    fun showDialog(activity: Activity?) {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.rate_dialog)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }





}
