/*
 * Fetches series streams with a username and password into response.element, replacing any earlier
 * value.
 */
package com.valvotor.starfluxtvboxapp.repository

import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.seriesStreamsFetch(response: Ref.ObjectRef<Any?>, username: String, password: String) {
    response.element = authRepo.getSeriesStreams(username, password)
}
