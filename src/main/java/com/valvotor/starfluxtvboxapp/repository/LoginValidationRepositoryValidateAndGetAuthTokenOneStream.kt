/*
 * Requests validation and an auth token with the playlist's credentials and puts the untyped
 * result in the caller's holder.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.model.MultiUserDBModel
import kotlin.jvm.internal.Ref

internal suspend fun LoginValidationRepository.validateAndGetAuthTokenOneStream(response: Ref.ObjectRef<Any?>, playlistModel: MultiUserDBModel?) {

        // A null model or null field becomes an empty string, so the call still runs.
        val username = playlistModel?.username ?: ""
        val password = playlistModel?.password ?: ""

        response.element = authRepo.validateAndGetAuthTokenOneStream(username, password)

}
