/*
 * Gson target for one movie entry; it is LiveStreamsCallback without an EPG id, so the repository
 * stores NULL in that column.
 */
package com.valvotor.starfluxtvboxapp.callback

import com.google.gson.annotations.SerializedName

class VodStreamsCallback {
    @SerializedName("stream_id")
    var streamId: Int? = null
    var name: String? = null
    @SerializedName("stream_icon")
    var streamIcon: String? = null
    var added: String? = null
    @SerializedName("category_id")
    var categoryId: String? = null
}
