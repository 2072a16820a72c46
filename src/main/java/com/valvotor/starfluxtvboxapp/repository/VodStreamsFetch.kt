/*
 * Fetches VOD streams with a username and password into response.element, replacing any earlier
 * value.
 */
package com.valvotor.starfluxtvboxapp.repository

import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.vodStreamsFetch(response: Ref.ObjectRef<Any?>, username: String, password: String) {
    response.element = authRepo.getVodStreams(username, password)
}
