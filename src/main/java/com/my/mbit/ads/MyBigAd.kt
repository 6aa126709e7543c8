package com.my.mbit.ads

import android.app.Activity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.my.mbit.R

object MyBigAd {

    /**
     * Loads an interstitial and shows it as soon as it loads. onDone, when given, runs once the ad is closed or
     * has failed to load.
     */
    fun show(activity: Activity, onDone: (() -> Unit)?) {
        val interstitialAd = InterstitialAd(activity)
        interstitialAd.adUnitId = activity.getString(R.string.interstitial_ad_id)
        interstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                interstitialAd.show()
            }

            override fun onAdClosed() {
                onDone?.invoke()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                onDone?.invoke()
            }
        }
        interstitialAd.loadAd(AdRequest.Builder().build())
    }
}
