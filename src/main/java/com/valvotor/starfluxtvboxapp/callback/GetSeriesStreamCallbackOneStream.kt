/*
 * Gson target for a series list whose items sit under a content array; here id is a String, where
 * GetSeriesStreamCallback keeps an Int seriesId.
 */
package com.valvotor.starfluxtvboxapp.callback

import com.google.gson.annotations.SerializedName

class GetSeriesStreamCallbackOneStream {
    var content: ArrayList<Content>? = null

    class Content {
        var id: String? = null
        var name: String? = null
        var icon: String? = null
        var added: String? = null
        @SerializedName("category_id")
        var categoryId: String? = null
    }
}
