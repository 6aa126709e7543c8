/*
 * Shows a share screen for the saved video whose path is read from the preference key
 * KEY_SAVED_VIDEO_PATH on every tap, so each action uses whatever path is stored at that moment.
 * onCreate wires four share buttons: three aim ACTION_SEND at one fixed app package and go through
 * startPinnedShare, which turns a missing app into a toast, and one lets the system pick any video
 * handler. The thumbnail is loaded from the same path, and tapping it opens the file in an
 * external viewer. A full-screen ad is shown on entry and a banner ad is loaded into the layout.
 */
package com.my.mbit.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.priverex.story.maker.pro.utils.ImmersiveAppCompatActivity
import com.my.mbit.R
import com.my.mbit.ads.MyBigAd
import com.my.mbit.network.MyPreference
import java.io.File

class ShareActivity : ImmersiveAppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_share)
		initToolbar()

		// Runs after setContentView and initToolbar, so the views are in place before the ad is
		// shown.
		MyBigAd.show(this, null)

		findViewById<LinearLayout>(R.id.layoutfb).setOnClickListener {
			// The stored string is a file path, shared as a file URI like the thumbnail tap below.
			shareVideoFb(Uri.fromFile(File(MyPreference.getAppPrefString("KEY_SAVED_VIDEO_PATH"))))
		}

		findViewById<LinearLayout>(R.id.layoutwhatsapp).setOnClickListener {
			shareVideoWhatsApp(Uri.fromFile(File(MyPreference.getAppPrefString("KEY_SAVED_VIDEO_PATH"))))
		}

		findViewById<LinearLayout>(R.id.layoutinsta).setOnClickListener {
			shareVideoInsta(Uri.fromFile(File(MyPreference.getAppPrefString("KEY_SAVED_VIDEO_PATH"))))
		}

		findViewById<LinearLayout>(R.id.layoutshare).setOnClickListener {
			shareVideoOther(Uri.fromFile(File(MyPreference.getAppPrefString("KEY_SAVED_VIDEO_PATH"))))
		}

		// Glide gets the raw path string rather than a Uri and shows whatever image it decodes
		// from that file.
		Glide.with(this).load(MyPreference.getAppPrefString("KEY_SAVED_VIDEO_PATH")).into(findViewById<ImageView>(R.id.ivThumb));

		findViewById<ImageView>(R.id.ivThumb).setOnClickListener {
			val intent = Intent()
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			intent.action = Intent.ACTION_VIEW
			intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
			intent.setDataAndType(
				Uri.fromFile(File(MyPreference.getAppPrefString("KEY_SAVED_VIDEO_PATH"))), "video/*"
			)
			startActivity(intent)
		}

		// Builds a banner ad request and loads it into the AdView from the inflated layout.
		val adRequest =
			AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build()
		findViewById<AdView>(R.id.adView).loadAd(adRequest)

	}

	/**
	 * The back image does the same thing as the system back action.
	 */
	private fun initToolbar() {
		findViewById<ImageView>(R.id.back).setOnClickListener {
			onBackPressed()
		}
	}

	/**
	 * Only ActivityNotFoundException is caught, which is what startActivity throws when no app
	 * matches the intent. Any other exception is passed on to the caller.
	 */
	private fun startPinnedShare(sharingIntent: Intent) {
		try {
			startActivity(sharingIntent)
		} catch (e: ActivityNotFoundException) {
			Toast.makeText(this, "App is not installed", Toast.LENGTH_SHORT).show()
		}
	}

	fun shareVideoWhatsApp(uri: Uri) {
		val sharingIntent = Intent(Intent.ACTION_SEND)
		sharingIntent.type = "*/*"
		// setPackage limits delivery to one app. If that app is not installed, startActivity
		// throws ActivityNotFoundException, and startPinnedShare shows a toast instead.
		sharingIntent.setPackage("com.whatsapp")
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
		startPinnedShare(sharingIntent)
	}

	fun shareVideoFb(uri: Uri) {
		val sharingIntent = Intent(Intent.ACTION_SEND)
		sharingIntent.type = "*/*"
		sharingIntent.setPackage("com.facebook.katana")
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
		startPinnedShare(sharingIntent)
	}

	fun shareVideoInsta(uri: Uri) {
		val sharingIntent = Intent(Intent.ACTION_SEND)
		sharingIntent.type = "video/*"
		sharingIntent.setPackage("com.instagram.android")
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
		startPinnedShare(sharingIntent)
	}

	fun shareVideoOther(uri: Uri) {
		val sharingIntent = Intent(Intent.ACTION_SEND)
		sharingIntent.type = "video/*"
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
		startActivity(sharingIntent)
	}
}
