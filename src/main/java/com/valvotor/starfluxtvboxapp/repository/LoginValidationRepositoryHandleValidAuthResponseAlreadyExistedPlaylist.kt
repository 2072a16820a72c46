/*
 * Resolves the auto ID of an already existing playlist and loads that user's details, handing both
 * back through the Ref parameters.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.model.MultiUserDBModel
import kotlin.jvm.internal.Ref

internal suspend fun LoginValidationRepository.handleValidAuthResponseAlreadyExistedPlaylist(autoId: Ref.IntRef, alreadyExistedPlaylist: MultiUserDBModel, currentUserDetail: Ref.ObjectRef<MultiUserDBModel?>) {

        autoId.element = repo.getLoggedInUserAutoID(alreadyExistedPlaylist)

        // Must run after the ID is stored; a null lookup yields an empty MultiUserDBModel, never
        // null.
        currentUserDetail.element = repo.getUserDetails(autoId.element) ?: MultiUserDBModel()

}
