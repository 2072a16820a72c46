/*
 * Sends the playlist's credentials to authRepo.validateLogin and puts its untyped result in the
 * caller's holder.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.model.MultiUserDBModel
import kotlin.jvm.internal.Ref

internal suspend fun LoginValidationRepository.proceedToValidateXtreamLogin(response: Ref.ObjectRef<Any?>, playlistModel: MultiUserDBModel) {

        // A null username or password is sent as an empty string, so the call always runs.
        val username = playlistModel.username ?: ""
        val password = playlistModel.password ?: ""
        response.element = authRepo.validateLogin(username, password)

}
