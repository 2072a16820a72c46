/*
 * Fetches live categories with one token in a single suspending call.
 */
package com.valvotor.starfluxtvboxapp.repository

import kotlin.jvm.internal.Ref

class ImportDataRepositoryGetLiveCategoriesOneStreamCoroutine(
    private val response: Ref.ObjectRef<Any?>,
    private val repository: ImportDataRepository,
    private val oneStreamToken: String
) {

    suspend fun load() {
        // The holder's type allows null, so callers should check element before they use it.
        response.element = repository.authRepo.getLiveCategoriesOneStream(oneStreamToken)
    }
}
