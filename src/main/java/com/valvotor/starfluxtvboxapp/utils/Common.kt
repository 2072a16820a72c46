/*
 * Gathers stateless helpers over the login preferences, the device locale, Retrofit and the app's
 * files directory, along with the shared repository field that other code reads as Common.repo!!.
 * Every preference read opens the same private loginPrefs file and supplies a default for a
 * missing key, so these helpers work before any login has been saved.
 */
package com.valvotor.starfluxtvboxapp.utils

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.valvotor.starfluxtvboxapp.interfaces.AuthRepositoryInterface
import com.valvotor.starfluxtvboxapp.model.PlaylistPictureFilePathExistsModel
import com.valvotor.starfluxtvboxapp.repository.MyCustomRepositoryClass
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.Locale

object Common {
    // Set by StarfluxApplication when the program starts.
    @JvmField
    var repo: MyCustomRepositoryClass? = null

    private fun loginPrefs(context: Context) =
        context.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE)

    fun getAppStoragePreferenceMode(context: Context): String =
        loginPrefs(context).getString(AppConst.LOGIN_PREF_STORAGE_MODE, AppConst.APP_STORAGE_PREF_MODE_LOCAL)!!

    fun getCurrentAPPType(context: Context): String =
        loginPrefs(context).getString(AppConst.LOGIN_PREF_APP_TYPE, AppConst.TYPE_API)!!

    /**
     * Only the first locale of the configuration decides, so an Arabic configuration gives true
     * and an English one false.
     */
    fun isSelectedLocaleRTL(context: Context): Boolean =
        TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0] ?: Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    // The Retrofit service for one server; baseUrl ends with "/".
    fun getAuthRepository(baseUrl: String): AuthRepositoryInterface =
        Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
            .create(AuthRepositoryInterface::class.java)

    // The playlist's picture, <files>/<username>_<userID>.png.
    fun checkPlaylistPictureFileExists(context: Context, username: String, userID: Int): PlaylistPictureFilePathExistsModel {
        // For username demo and userID 3 this checks <files>/demo_3.png. The model carries the
        // File even when it is absent, so a caller gets the path either way.
        val file = File(context.filesDir, "${username}_$userID.png")
        return PlaylistPictureFilePathExistsModel(file.exists(), file)
    }
}
