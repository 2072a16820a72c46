/*
 * Finds the logged-in auto ID for the given playlist, then passes it and that user's details back
 * through the caller's Ref holders.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.model.MultiUserDBModel
import kotlin.jvm.internal.Ref

internal suspend fun LoginValidationRepository.handleOneStreamValidAuthResponsePlaylist(autoId: Ref.IntRef, playlistModel: MultiUserDBModel, currentUserDetail: Ref.ObjectRef<MultiUserDBModel?>) {

        autoId.element = repo.getLoggedInUserAutoID(playlistModel)

        // The lookup depends on the ID set above; null details become an empty model.
        currentUserDetail.element = repo.getUserDetails(autoId.element) ?: MultiUserDBModel()

}
