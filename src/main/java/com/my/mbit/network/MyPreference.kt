/*
 * Keeps string and boolean settings in one private SharedPreferences file through static companion
 * helpers, with the KEY constants naming the stored entries.
 */
package com.my.mbit.network

import android.content.Context
import android.content.SharedPreferences

import com.my.mbit.MyApplication

class MyPreference {

    companion object {

        private const val PREFS_NAME = "mbitvirtue"

        /**
         * Fetched again on every call from the application instance under the fixed file name; no
         * handle is cached.
         */
        private fun get(): SharedPreferences {
            return MyApplication.instance().getSharedPreferences(
                PREFS_NAME,
                Context.MODE_PRIVATE
            )
        }

        fun writeSharedPreferences(key: String, value: String) {
            val prefs: SharedPreferences.Editor = get().edit()
            prefs.putString(key, value)
            // apply updates memory at once and writes to disk in the background without reporting
            // failure.
            prefs.apply()
        }

        fun writeSharedPreferencesBool(key: String, value: Boolean) {
            get().edit().putBoolean(key, value).apply()
        }

        fun getAppPrefString(key: String, default_value: String = ""): String {
            return get().getString(key, default_value)!!
        }

        fun getAppPrefBool(key: String, default_value: Boolean): Boolean {
            return get().getBoolean(key, default_value)
        }

        /**
         * Unlike the writers, commit saves on the calling thread; its success result is ignored
         * here.
         */
        fun clearAll() {
            get().edit().clear().commit()
        }

        const val KEY_SELECTED_CATEGORY = "KEY_SELECTED_CATEGORY"
        const val KEY_SELECTED_CATEGORY_IMG = "KEY_SELECTED_CATEGORY_IMG"
        const val KEY_SELECTED_CATEGORY_COUNT = "KEY_SELECTED_CATEGORY_COUNT"
        const val KEY_SELECTED_SONG = "KEY_SELECTED_SONG"
        const val KEY_SELECTED_PARTICLE = "KEY_SELECTED_PARTICLE"
        const val KEY_SELECTED_EQUALIZER = "KEY_SELECTED_EQUALIZER"
        const val KEY_SAVED_VIDEO_PATH = "KEY_SAVED_VIDEO_PATH"

    }
}
