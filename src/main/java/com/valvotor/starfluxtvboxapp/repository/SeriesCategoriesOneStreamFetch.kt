/*
 * Fetches series categories with a OneStream token, and overwrites response.element with
 * authRepo's reply.
 */
package com.valvotor.starfluxtvboxapp.repository

import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.seriesCategoriesOneStreamFetch(response: Ref.ObjectRef<Any?>, oneStreamToken: String) {
    response.element = authRepo.getSeriesCategoriesOneStreamAPI(oneStreamToken)
}
