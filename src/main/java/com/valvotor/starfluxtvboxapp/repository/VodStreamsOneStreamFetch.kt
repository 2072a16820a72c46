/*
 * Fetches VOD streams with a OneStream token into response.element, replacing any earlier value.
 */
package com.valvotor.starfluxtvboxapp.repository

import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.vodStreamsOneStreamFetch(response: Ref.ObjectRef<Any?>, oneStreamToken: String) {
    response.element = authRepo.getVodStreamsOneStreamAPI(oneStreamToken)
}
