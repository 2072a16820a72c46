/*
 * One category as read by MyCustomRepositoryClass.categories: id, name, the count of matching
 * streams, and a sorting position that stays null when the sorting table has no row for it.
 */
package com.valvotor.starfluxtvboxapp.model

class LiveStreamCategoryIdDBModel {
    private var liveStreamCategoryID: String? = null
    private var liveStreamCategoryName: String? = null
    private var liveStreamCounter: Int = 0
    var sortingPos: Int? = null

    fun getLiveStreamCategoryID() = liveStreamCategoryID
    fun setLiveStreamCategoryID(id: String?) { liveStreamCategoryID = id }
    fun getLiveStreamCategoryName() = liveStreamCategoryName
    fun setLiveStreamCategoryName(name: String?) { liveStreamCategoryName = name }
    fun getLiveStreamCounter() = liveStreamCounter
    fun setLiveStreamCounter(counter: Int) { liveStreamCounter = counter }
}
