/*
 * Declares Retrofit GET calls that take their full request address per call and return category or
 * theme lists.
 */
package com.my.mbit.network

import com.my.mbit.network.pojo.AllCategory
import com.my.mbit.network.pojo.AllThemes

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface IRetrofitService {

    @GET
    fun getAllCategory(@Url url: String): Call<List<AllCategory>>

    @GET
    fun getAllThemes(@Url url: String): Call<List<AllThemes>>
}
