package com.priverex.story.maker.pro.utils

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * The base of every screen. Each time the window gains focus the status and navigation bars are hidden again; a
 * swipe shows them only for a moment.
 */
open class ImmersiveAppCompatActivity : AppCompatActivity() {

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }
}
