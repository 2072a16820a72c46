/*
 * Gson target for one category entry; the class is open so the VOD and series category types
 * inherit these same three fields.
 */
package com.valvotor.starfluxtvboxapp.callback

import com.google.gson.annotations.SerializedName

open class LiveStreamCategoriesCallback {
    @SerializedName("category_id")
    var categoryId: String? = null
    @SerializedName("category_name")
    var categoryName: String? = null
    @SerializedName("parent_id")
    var parentId: Int? = null
}
