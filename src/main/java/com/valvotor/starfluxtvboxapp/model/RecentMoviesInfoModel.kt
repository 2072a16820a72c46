/*
 * Stream id, name and image, stored by addRecentInfo as one recent_info row.
 */
package com.valvotor.starfluxtvboxapp.model

class RecentMoviesInfoModel(var streamId: String? = null, var name: String? = null, var image: String? = null)
