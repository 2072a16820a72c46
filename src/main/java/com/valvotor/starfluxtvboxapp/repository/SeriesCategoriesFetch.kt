/*
 * Fetches series categories with a username and password, and overwrites response.element with
 * authRepo's reply.
 */
package com.valvotor.starfluxtvboxapp.repository

import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.seriesCategoriesFetch(response: Ref.ObjectRef<Any?>, username: String, password: String) {
    response.element = authRepo.getSeriesCategories(username, password)
}
