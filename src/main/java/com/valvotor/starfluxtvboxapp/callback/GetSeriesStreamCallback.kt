/*
 * Gson target for one series entry: the SerializedName annotations map the snake_case JSON keys,
 * and any key that is absent stays null.
 */
package com.valvotor.starfluxtvboxapp.callback

import com.google.gson.annotations.SerializedName

class GetSeriesStreamCallback {
    @SerializedName("series_id")
    var seriesId: Int? = null
    var name: String? = null
    var cover: String? = null
    @SerializedName("last_modified")
    var lastModified: String? = null
    @SerializedName("category_id")
    var categoryId: String? = null
}
