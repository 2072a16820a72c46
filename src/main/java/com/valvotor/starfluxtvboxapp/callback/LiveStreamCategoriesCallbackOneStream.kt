/*
 * Gson target for a category list wrapped in a content array; parentId is a String here, while
 * LiveStreamCategoriesCallback holds an Int.
 */
package com.valvotor.starfluxtvboxapp.callback

import com.google.gson.annotations.SerializedName

// OneStream categories: live, movie and series alike.
class LiveStreamCategoriesCallbackOneStream {
    var content: ArrayList<Content>? = null

    class Content {
        var id: String? = null
        var name: String? = null
        @SerializedName("parent_id")
        var parentId: String? = null
    }
}
