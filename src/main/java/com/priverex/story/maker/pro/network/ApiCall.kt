/*
 * Fetches category and theme lists as JSON through Retrofit and hands each result back as
 * LiveData. Both fetches check for a network first. They then build a full URL from
 * CipherClient.getDomain() and enqueue the call on the shared WebService. Its callback executor
 * posts to the main thread, where setValue must run. A theme fetch relies on a category name
 * stored earlier in MyPreference under KEY_SELECTED_CATEGORY.
 */
package com.priverex.story.maker.pro.network

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.my.mbit.MyApplication
import com.my.mbit.network.MyPreference
import com.my.mbit.network.pojo.AllCategory
import com.my.mbit.network.pojo.AllThemes
import net.idik.lib.cipher.so.CipherClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiCall {

    /**
     * Returns at once with no value. The LiveData is filled later by the callback, with null when
     * the call fails, and it never receives a value when there is no network.
     */
    fun getAllCategory(): LiveData<List<AllCategory>> {
        val categoryData = MutableLiveData<List<AllCategory>>()
        // MyApplication.instance() supplies the Context for the connectivity check, so callers
        // pass none.
        if (isNetworkAvailable(MyApplication.instance())) {
            val url = CipherClient.getDomain() + "AllCategory.json"
            WebService.instance.service.getAllCategory(url)
                .enqueue(object : Callback<List<AllCategory>> {
                    override fun onResponse(
                        call: Call<List<AllCategory>>,
                        response: Response<List<AllCategory>>?
                    ) {
                        // Retrofit's body() is null for a non-2xx response, so an HTTP error also
                        // reaches observers as null.
                        categoryData.setValue(response?.body())
                    }

                    override fun onFailure(call: Call<List<AllCategory>>, t: Throwable) {
                        categoryData.setValue(null)
                    }
                })
        }
        return categoryData
    }

    /**
     * Works like getAllCategory: no value without a network, and null on failure or an HTTP error.
     */
    fun getAllThemes(): LiveData<List<AllThemes>> {
        val themesData = MutableLiveData<List<AllThemes>>()
        if (isNetworkAvailable(MyApplication.instance())) {
            // Themes of a category are stored at <domain>/<category>/<category>.json
            val url = (CipherClient.getDomain()
                    + MyPreference.getAppPrefString("KEY_SELECTED_CATEGORY")
                    + "/"
                    + MyPreference.getAppPrefString("KEY_SELECTED_CATEGORY") + ".json")
            WebService.instance.service.getAllThemes(url)
                .enqueue(object : Callback<List<AllThemes>> {
                    override fun onResponse(
                        call: Call<List<AllThemes>>,
                        response: Response<List<AllThemes>>?
                    ) {
                        themesData.setValue(response?.body())
                    }

                    override fun onFailure(call: Call<List<AllThemes>>, t: Throwable) {
                        themesData.setValue(null)
                    }
                })
        }
        return themesData
    }

    /**
     * This only checks that a default network exists, not that it is connected or can reach the
     * server.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null
    }


    companion object {
        /**
         * The instance is built on first access, and lazy synchronizes by default, so only one
         * instance is created across threads.
         */
        val instance: ApiCall by lazy {
            ApiCall()
        }
    }
}
