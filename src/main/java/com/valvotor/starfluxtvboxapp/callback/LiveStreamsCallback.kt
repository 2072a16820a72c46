/*
 * Gson target for one live channel; MyCustomRepositoryClass also builds these from stored rows,
 * and EpgFragment looks up programmes by epgChannelId.
 */
package com.valvotor.starfluxtvboxapp.callback

import com.google.gson.annotations.SerializedName

class LiveStreamsCallback {
    @SerializedName("stream_id")
    var streamId: Int? = null
    var name: String? = null
    @SerializedName("stream_icon")
    var streamIcon: String? = null
    @SerializedName("epg_channel_id")
    var epgChannelId: String? = null
    var added: String? = null
    @SerializedName("category_id")
    var categoryId: String? = null
}
