/*
 * One users row; id defaults to -1, the same value getLoggedInUserAutoID returns for an
 * unregistered playlist.
 */
package com.valvotor.starfluxtvboxapp.model

class MultiUserDBModel {
    var id: Int = -1
    var name: String? = null
    var serverUrl: String? = null
    var username: String? = null
    var password: String? = null
}
