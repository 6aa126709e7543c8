/*
 * Gson model for one category entry; count arrives as text, and omitted fields keep empty strings.
 */
package com.my.mbit.network.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AllCategory{
    @SerializedName("name")
    @Expose
    var name: String = ""

    @SerializedName("imgPath")
    @Expose
    var imgPath: String = ""

    @SerializedName("count")
    @Expose
    var count: String = ""
}
