/*
 * Sends the playlist's credentials to authRepo.validateLogin and stores its untyped result in the
 * caller's holder.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.model.MultiUserDBModel
import kotlin.jvm.internal.Ref

internal suspend fun LoginValidationRepository.validateLogin(response: Ref.ObjectRef<Any?>, playlistModel: MultiUserDBModel?) {

        // A null model or field becomes an empty string; validation is still attempted.
        val username = playlistModel?.username ?: ""
        val password = playlistModel?.password ?: ""
        response.element = authRepo.validateLogin(username, password)

}
