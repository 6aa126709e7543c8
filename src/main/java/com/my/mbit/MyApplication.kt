/*
 * Sets up the process-wide application object and hands out folders under external storage. The
 * constructor stores itself in the companion, so instance() can give a Context to code that has
 * none passed in. onCreate then installs a VM policy and starts the mobile ads library. Each
 * folder getter creates its folder when it is missing and then returns the path string.
 */
package com.my.mbit

import android.app.Application
import android.content.Context
import android.os.Environment
import android.os.StrictMode
import com.google.android.gms.ads.MobileAds
import java.io.File

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        val builder = StrictMode.VmPolicy.Builder()
        // The builder has no detections or penalties enabled, so this replaces the VM policy with
        // one that checks nothing.
        StrictMode.setVmPolicy(builder.build())
        MobileAds.initialize(this, getString(R.string.admob_app_id))
    }

    init {
        // This runs when the system constructs the application, before onCreate, so later calls to
        // instance() find this object.
        Companion.instance = this
    }

    companion object {
        private var instance: MyApplication? = null
        val tempPath: String = Environment.getExternalStorageDirectory().toString() + "/.mvbit"
        val tempSongPath: String = Environment.getExternalStorageDirectory().toString() + "/.mvbitsong"
        val tempMainPath: String = Environment.getExternalStorageDirectory().toString() + "/MvBit/"

        val mainPath: String
            get() {
                val file = File(tempMainPath)
                if (!file.exists()) {
                    // The result of mkdirs is not checked, so the path comes back whether or not
                    // the folder was made.
                    file.mkdirs()
                }
                return tempMainPath
            }

        val tempDir: String
            get() {
                val file = File(tempPath)
                if (!file.exists()) {
                    file.mkdirs()
                }
                return tempPath
            }

        val tempSongDir: String
            get() {
                val file = File(tempSongPath)
                if (!file.exists()) {
                    file.mkdirs()
                }
                return tempSongPath
            }

        fun instance(): Context {
            if (instance == null) {
                instance = MyApplication()
            }
            return instance as MyApplication
        }
    }
}
