/*
 * Stores the playlist's logged-in auto ID and then that ID's user details into the caller's Ref
 * holders.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.model.MultiUserDBModel
import kotlin.jvm.internal.Ref

internal suspend fun LoginValidationRepository.handleValidAuthResponsePlaylist(autoId: Ref.IntRef, playlistModel: MultiUserDBModel, currentUserDetail: Ref.ObjectRef<MultiUserDBModel?>) {

        autoId.element = repo.getLoggedInUserAutoID(playlistModel)

        // The lookup uses the ID set above; a missing record becomes an empty model.
        currentUserDetail.element = repo.getUserDetails(autoId.element) ?: MultiUserDBModel()

}
