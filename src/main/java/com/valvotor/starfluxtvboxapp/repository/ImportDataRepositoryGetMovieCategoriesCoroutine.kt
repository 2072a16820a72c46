/*
 * Fetches movie categories through getVodCategories with a username and password.
 */
package com.valvotor.starfluxtvboxapp.repository

import kotlin.jvm.internal.Ref

class ImportDataRepositoryGetMovieCategoriesCoroutine (

    private val response: Ref.ObjectRef<Any>,
    private val repository: ImportDataRepository,
    private val username: String,
    private val password: String
) {

    suspend fun load(){
        // The caller reads the reply from response.element once load returns.
        response.element = repository.authRepo.getVodCategories(username, password)
    }
}
