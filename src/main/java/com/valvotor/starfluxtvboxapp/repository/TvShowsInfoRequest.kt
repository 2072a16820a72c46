/*
 * Looks up TV show info by series name with the app's TMDB key, and stores authRepo's reply in
 * response.element.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.utils.AppConst
import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.tvShowsInfoRequest(response: Ref.ObjectRef<Any?>, currentSeriesName: String) {
    response.element = authRepo.getSeriesTVShowsInfo(AppConst.TMDB_API_KEY, currentSeriesName)
}
