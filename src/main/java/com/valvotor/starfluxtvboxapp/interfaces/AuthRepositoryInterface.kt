/*
 * Retrofit description of every remote call. Each suspend function becomes an HTTP request against
 * the base URL the Retrofit instance was built with, and the reply is converted to the declared
 * type. A call throws on a non-2xx response or a body that cannot be converted.
 */
package com.valvotor.starfluxtvboxapp.interfaces

import com.google.gson.JsonObject
import com.valvotor.starfluxtvboxapp.callback.GetSeriesStreamCallback
import com.valvotor.starfluxtvboxapp.callback.GetSeriesStreamCallbackOneStream
import com.valvotor.starfluxtvboxapp.callback.GetSeriesStreamCategoriesCallback
import com.valvotor.starfluxtvboxapp.callback.LiveStreamCategoriesCallback
import com.valvotor.starfluxtvboxapp.callback.LiveStreamCategoriesCallbackOneStream
import com.valvotor.starfluxtvboxapp.callback.LiveStreamsCallback
import com.valvotor.starfluxtvboxapp.callback.LiveStreamsCallbackOneStreamAPI
import com.valvotor.starfluxtvboxapp.callback.VodCategoriesCallback
import com.valvotor.starfluxtvboxapp.callback.VodStreamsCallback
import com.valvotor.starfluxtvboxapp.callback.VodStreamsCallbackOneStream
import retrofit2.http.*

// Relative paths: each base URL (playlist server, OneStream or SBP panel, TMDB) is the caller's.
interface AuthRepositoryInterface {
    // Xtream-style API
    @GET("player_api.php")
    suspend fun validateLogin(@Query("username") username: String, @Query("password") password: String): JsonObject

    // The action fixed in the path is sent together with the username and password query values,
    // e.g. player_api.php?action=get_live_categories&username=u&password=p.
    @GET("player_api.php?action=get_live_categories")
    suspend fun getLiveCategories(@Query("username") username: String, @Query("password") password: String): List<LiveStreamCategoriesCallback>

    @GET("player_api.php?action=get_live_streams")
    suspend fun getLiveStreams(@Query("username") username: String, @Query("password") password: String): List<LiveStreamsCallback>

    @GET("player_api.php?action=get_vod_categories")
    suspend fun getVodCategories(@Query("username") username: String, @Query("password") password: String): List<VodCategoriesCallback>

    @GET("player_api.php?action=get_vod_streams")
    suspend fun getVodStreams(@Query("username") username: String, @Query("password") password: String): List<VodStreamsCallback>

    // Series replies come as ArrayList, the type that addSeriesCategories and addAllSeriesStreams
    // accept.
    @GET("player_api.php?action=get_series_categories")
    suspend fun getSeriesCategories(@Query("username") username: String, @Query("password") password: String): ArrayList<GetSeriesStreamCategoriesCallback>

    @GET("player_api.php?action=get_series")
    suspend fun getSeriesStreams(@Query("username") username: String, @Query("password") password: String): ArrayList<GetSeriesStreamCallback>

    // OneStream: the login's token goes in the Authorization header
    @FormUrlEncoded
    @POST("api/login")
    suspend fun validateAndGetAuthTokenOneStream(@Field("username") username: String, @Field("password") password: String): JsonObject

    // The reply is the content-wrapped object, not a bare list; the token is sent exactly as
    // given, so any scheme prefix must already be in it.
    @GET("api/live/categories")
    suspend fun getLiveCategoriesOneStream(@Header("Authorization") token: String): LiveStreamCategoriesCallbackOneStream

    @GET("api/live/streams")
    suspend fun getLiveStreamsOneStreamAPI(@Header("Authorization") token: String): LiveStreamsCallbackOneStreamAPI

    // VOD and series categories reuse the live category shape.
    @GET("api/vod/categories")
    suspend fun getVodCategoriesOneStreamAPI(@Header("Authorization") token: String): LiveStreamCategoriesCallbackOneStream

    @GET("api/vod/streams")
    suspend fun getVodStreamsOneStreamAPI(@Header("Authorization") token: String): VodStreamsCallbackOneStream

    @GET("api/series/categories")
    suspend fun getSeriesCategoriesOneStreamAPI(@Header("Authorization") token: String): LiveStreamCategoriesCallbackOneStream

    @GET("api/series/streams")
    suspend fun getSeriesStreamsOneStreamAPI(@Header("Authorization") token: String): GetSeriesStreamCallbackOneStream

    // TMDB
    @GET("movie/{id}/images")
    suspend fun getMovieImages(@Path("id") tmdbID: String, @Query("api_key") apiKey: String, @Query("language") language: String): JsonObject

    // Retrofit puts the id into the path and URL-encodes it.
    @GET("tv/{id}/images")
    suspend fun getSeriesImages(@Path("id") tmdbID: String, @Query("api_key") apiKey: String, @Query("language") language: String): JsonObject

    // seriesName is sent encoded as the query value, and the raw JSON reply is left for the caller
    // to read.
    @GET("search/tv")
    suspend fun getSeriesTVShowsInfo(@Query("api_key") apiKey: String, @Query("query") seriesName: String): JsonObject

    // SBP panel
    @POST("dns")
    suspend fun getDNSFromPanel(@Body body: Any): JsonObject
}
