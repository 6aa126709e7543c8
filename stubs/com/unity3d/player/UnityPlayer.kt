/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), an engine that is not rebuilt here.
 * It shows a plain placeholder and keeps the last message sent to each method. Told to "Record" into a path, it
 * writes a file there (what it was last told) and calls the activity's onVideoSaved(path), as the engine's scripts
 * call back into Android code.
 */
package com.unity3d.player

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import java.io.File

class UnityPlayer(activity: Activity) : FrameLayout(activity) {

    init {
        setBackgroundColor(Color.DKGRAY)
        currentActivity = activity
    }

    fun resume() {}

    fun pause() {}

    fun quit() {}

    companion object {
        var currentActivity: Activity? = null

        /** The last message sent to each method, by method name. */
        val lastMessages = HashMap<String, String>()

        fun UnitySendMessage(gameObject: String, method: String, message: String) {
            lastMessages[method] = message
            if (method == "Record") {
                val activity = currentActivity!!
                Handler(Looper.getMainLooper()).post {
                    File(message).writeText(lastMessages.toString())
                    activity.javaClass.getMethod("onVideoSaved", String::class.java).invoke(activity, message)
                }
            }
        }
    }
}
