/*
 * Posts the body to the dns endpoint and puts the reply into the caller's Ref; a failed call
 * throws and leaves element as it was.
 */
package com.valvotor.starfluxtvboxapp.repository

import kotlin.jvm.internal.Ref

internal suspend fun LoginValidationRepository.fetchDNSFromSBPPanel(response: Ref.ObjectRef<Any?>, jsonObject: Any) {

        // Caller reads the panel reply from response.element after this returns.
        response.element = authRepo.getDNSFromPanel(jsonObject)

}
