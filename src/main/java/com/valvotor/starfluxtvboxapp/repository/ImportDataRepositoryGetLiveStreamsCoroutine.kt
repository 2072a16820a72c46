/*
 * Fetches live streams with a username and password in one suspending call.
 */
package com.valvotor.starfluxtvboxapp.repository

import kotlin.jvm.internal.Ref

class ImportDataRepositoryGetLiveStreamsCoroutine(
    private val response: Ref.ObjectRef<Any>,
    private val repository: ImportDataRepository,
    private val username: String,
    private val password: String,
) {
    suspend fun load(){
        // This overwrites any earlier value in the holder, so read it once load finishes.
        response.element = repository.authRepo.getLiveStreams(username, password)
    }
}
