/*
 * Finds the logged-in auto ID for an already existing playlist, then writes it and that ID's user
 * details back through the caller's Ref holders.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.model.MultiUserDBModel
import kotlin.jvm.internal.Ref

internal suspend fun LoginValidationRepository.handleOneStreamValidAuthResponse(autoId: Ref.IntRef, alreadyExistedPlaylist: MultiUserDBModel, currentUserDetail: Ref.ObjectRef<MultiUserDBModel?>) {

        autoId.element = repo.getLoggedInUserAutoID(alreadyExistedPlaylist)

        // The lookup uses the ID just stored; a missing record becomes an empty model.
        currentUserDetail.element = repo.getUserDetails(autoId.element) ?: MultiUserDBModel()

}
