/*
 * Gson model for one theme, mapping short JSON keys p, e and s; particle and equlizer default to
 * "0".
 */
package com.my.mbit.network.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AllThemes{
    @SerializedName("p")
    @Expose
    var particle: String = "0"

    @SerializedName("e")
    @Expose
    var equlizer: String = "0"

    @SerializedName("s")
    @Expose
    var song: String = ""

}
