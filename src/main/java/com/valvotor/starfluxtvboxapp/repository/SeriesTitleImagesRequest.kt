/*
 * Requests series images for a TMDB id with the app's TMDB key and "en", and stores the reply in
 * response.element.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.utils.AppConst
import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.seriesTitleImagesRequest(response: Ref.ObjectRef<Any?>, tmdbID: String) {
    response.element = authRepo.getSeriesImages(tmdbID, AppConst.TMDB_API_KEY, "en")
}
