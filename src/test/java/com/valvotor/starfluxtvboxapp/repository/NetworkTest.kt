/*
 * Runs the import and login repositories against a StandInPanel that serves username/password and
 * token-based endpoints, title-image and show lookups, and a DNS lookup. Results come back through
 * Ref holders: r for direct calls and s for the coroutine wrappers. Every call overwrites the
 * element, so each value is read right after its call. Most tests gather chosen fields into a list
 * and compare its string form, so one assertion pins the whole sequence in call order.
 */
@file:Suppress("UNCHECKED_CAST")

package com.valvotor.starfluxtvboxapp.repository

import com.google.gson.JsonObject
import com.valvotor.starfluxtvboxapp.callback.*
import com.valvotor.starfluxtvboxapp.model.MultiUserDBModel
import com.valvotor.starfluxtvboxapp.stubs.StandInPanel
import com.valvotor.starfluxtvboxapp.utils.Common
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val panel = StandInPanel()
    private val base = panel.start()
    private val r = Ref.ObjectRef<Any?>()
    private val s = Ref.ObjectRef<Any>()
    private val u = "demo"
    private val p = "demo123"

    @After fun stop() = panel.stop()

    /**
     * repo and login share one Retrofit service, so both reach this instance's panel.
     */
    private val repo = ImportDataRepository(Common.getAuthRepository(base))
    private val login = LoginValidationRepository(Common.repo!!, repo.authRepo)
    private fun user(pw: String) = MultiUserDBModel().apply { serverUrl = base; username = u; password = pw }
    private fun json() = r.element as JsonObject
    /**
     * Expects the call to throw an HttpException and returns its status code. Any other outcome
     * throws from the cast and fails the test.
     */
    private suspend fun code(call: suspend () -> Unit) = (runCatching { call() }.exceptionOrNull() as HttpException).code()

    @Test fun xtreamFetches() = runBlocking {
        ImportDataRepositoryGetLiveCategoriesCoroutine(s, repo, u, p).load()
        // The series fetches yield ArrayLists and the other fetches plain Lists. The indices pick
        // fixed entries whose values the final assertion lists.
        val g = mutableListOf((s.element as List<LiveStreamCategoriesCallback>)[2].categoryName)
        ImportDataRepositoryGetLiveStreamsCoroutine(s, repo, u, p).load()
        g += (s.element as List<LiveStreamsCallback>)[4].epgChannelId
        ImportDataRepositoryGetMovieCategoriesCoroutine(s, repo, u, p).load()
        g += (s.element as List<VodCategoriesCallback>)[0].categoryName
        repo.vodStreamsFetch(r, u, p)
        g += (r.element as List<VodStreamsCallback>)[0].name
        repo.seriesCategoriesFetch(r, u, p)
        g += (r.element as ArrayList<GetSeriesStreamCategoriesCallback>)[0].categoryName
        repo.seriesStreamsFetch(r, u, p)
        g += (r.element as ArrayList<GetSeriesStreamCallback>)[1].name
        assertEquals("[Kids, tiny.box, Action, Night Run, Crime, Flat Share]", "$g")
    }

    @Test fun oneStreamFetches() = runBlocking {
        login.validateAndGetAuthTokenOneStream(r, user(p))
        // The OneStream calls below take this token in place of username and password.
        val t = json()["token"].asString
        ImportDataRepositoryGetLiveCategoriesOneStreamCoroutine(r, repo, t).load()
        val g = mutableListOf((r.element as LiveStreamCategoriesCallbackOneStream).content!![1].name)
        ImportDataRepositoryGetLiveStreamsOneStreamApiCoroutine(s, repo, t).load()
        g += (s.element as LiveStreamsCallbackOneStreamAPI).content!![2].epgChannelId
        ImportDataRepositoryGetMovieCategoriesOneStreamApiCoroutine(s, repo, t).load()
        g += (s.element as LiveStreamCategoriesCallbackOneStream).content!![1].id
        repo.vodStreamsOneStreamFetch(r, t)
        g += (r.element as VodStreamsCallbackOneStream).content!![0].id
        repo.seriesCategoriesOneStreamFetch(r, t)
        g += (r.element as LiveStreamCategoriesCallbackOneStream).content!![1].name
        repo.seriesStreamsOneStreamFetch(r, t)
        g += (r.element as GetSeriesStreamCallbackOneStream).content!![1].added
        assertEquals("[Sports, goal.tv, 12, 1001, Comedy, 1700002100]", "$g")
        // An unknown token is rejected with HTTP 401, which surfaces as an HttpException.
        assertEquals(401, code { repo.seriesStreamsOneStreamFetch(r, "unknown") })
    }

    @Test fun tmdbRequests() = runBlocking {
        repo.movieTitleImageRequest(r, "9001")
        assertEquals(1, json()["logos"].asJsonArray.size())
        repo.seriesTitleImagesRequest(r, "9501")
        assertEquals(9501, json()["id"].asInt)
        // Lookups by movie id, series id and free-text title each return a raw JsonObject.
        repo.tvShowsInfoRequest(r, "flat share")
        assertEquals(1, json()["total_results"].asInt)
    }

    @Test fun loginValidation() = runBlocking {
        login.validateLogin(r, user(p))
        assertEquals("demo", json()["user_info"].asJsonObject["username"].asString)
        // A wrong password still returns a body, whose user_info holds only auth 0, instead of an
        // HTTP error.
        login.proceedToValidateXtreamLogin(r, user("x"))
        assertEquals("{\"auth\":0}", json()["user_info"].toString())
        // The panel answers the DNS lookup for user family with this same base URL.
        login.fetchDNSFromSBPPanel(r, JsonObject().apply { addProperty("username", "family") })
        assertEquals(base, json()["dns"].asString)
        val known = Ref.BooleanRef()
        // The first call reports the playlist as new and stores it, and the same playlist a second
        // time is reported as known.
        login.handleValidAuthResponse(known, user(p))
        assertFalse(known.element)
        login.handleValidAuthResponse(known, user(p))
        assertTrue(known.element)
        val id = Ref.IntRef()
        val detail = Ref.ObjectRef<MultiUserDBModel?>()
        // id receives the stored playlist's id and detail the stored row, and the two must agree.
        login.handleValidAuthResponsePlaylist(id, user(p), detail)
        assertEquals(id.element, detail.element!!.id)
        // With a wrong password the OneStream handler sets id to -1 and leaves a detail whose
        // username is null.
        login.handleOneStreamValidAuthResponse(id, user("x"), detail)
        assertEquals(-1, id.element)
        assertNull(detail.element!!.username)
    }
}
