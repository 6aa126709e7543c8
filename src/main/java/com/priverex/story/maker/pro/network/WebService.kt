/*
 * Builds the Retrofit-generated IRetrofitService once. It uses CipherClient.getDomain() as the
 * base URL, along with the shared OkHttpClient and a Gson converter. The lazy singleton runs the
 * constructor, which fills iRetrofitService before service can be read.
 */
package com.priverex.story.maker.pro.network

import android.os.Handler
import android.os.Looper
import com.my.mbit.network.IRetrofitService
import net.idik.lib.cipher.so.CipherClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WebService {
    /**
     * The init block sets this field during construction, so service is never read while it is
     * still uninitialized.
     */
    private lateinit var iRetrofitService: IRetrofitService

    init {
        init(CipherClient.getDomain())
    }

    val service: IRetrofitService
        get() = iRetrofitService

    private fun init(baseUrl: String) {
        iRetrofitService = createRetrofit(baseUrl).create(IRetrofitService::class.java)
    }

    /**
     * Retrofit.Builder.baseUrl rejects a URL that is not valid HTTP(S), and one that has path
     * segments must end in a slash.
     */
    private fun createRetrofit(baseUrl: String): Retrofit {
        val httpClient = HttpClientController.instance.httpClient
        // Callbacks run on the main thread, as ApiCall expects, whichever platform Retrofit finds.
        return Retrofit.Builder().baseUrl(baseUrl).client(httpClient)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    companion object {
        val instance: WebService by lazy {
            WebService()
        }
    }
}
