/*
 * Holds the keys and values of the login preferences, which record server, user, app type and
 * storage mode, plus two mutable process-wide fields that any screen or test can read and change.
 */
package com.valvotor.starfluxtvboxapp.utils

object AppConst {
    const val LOGIN_SHARED_PREFERENCE = "loginPrefs"
    // Keys of the login preferences.
    const val LOGIN_PREF_SERVER_URL = "serverUrl"
    const val LOGIN_PREF_USERNAME = "username"
    const val LOGIN_PREF_PASSWORD = "password"
    const val LOGIN_PREF_USER_ID = "userID"
    const val LOGIN_PREF_APP_TYPE = "appType"
    const val LOGIN_PREF_STORAGE_MODE = "storageMode"

    /**
     * TYPE_* are the values stored under LOGIN_PREF_APP_TYPE and APP_STORAGE_PREF_MODE_* those
     * under LOGIN_PREF_STORAGE_MODE; Common falls back to TYPE_API and local when none is stored.
     */
    const val TYPE_API = "api"
    const val TYPE_M3U = "m3u"
    const val APP_STORAGE_PREF_MODE_LOCAL = "local"
    const val APP_STORAGE_PREF_MODE_FIREBASE = "firebase"

    // No real key ships with the project.
    var TMDB_API_KEY = ""

    @JvmField
    var shouldAnimateFragmentOnResume = false
    // Stream ids of the favourite live channels.
    @JvmField
    var liveFavouritesList = ArrayList<String>()
}
