/*
 * Reports through the caller's BooleanRef whether repo.checkRegistration finds this playlist
 * already registered, instead of returning the result.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.model.MultiUserDBModel
import kotlin.jvm.internal.Ref

internal suspend fun LoginValidationRepository.handleValidAuthResponse(alreadyExists: Ref.BooleanRef, playlist: MultiUserDBModel) {

        alreadyExists.element = repo.checkRegistration(playlist)

}
