/*
 * Holds one default OkHttpClient, built once through a lazy singleton and reused by WebService for
 * its Retrofit calls.
 */
package com.priverex.story.maker.pro.network

import okhttp3.OkHttpClient

class HttpClientController {

    val httpClient: OkHttpClient

    init {
        val builder = OkHttpClient.Builder()
        httpClient = builder.build()
    }

    companion object {
        val instance: HttpClientController by lazy {
            HttpClientController()
        }
    }
}
