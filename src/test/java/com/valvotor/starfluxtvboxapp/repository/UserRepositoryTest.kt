/*
 * Runs UserRepository under Robolectric against the shared Common.repo database and checks what
 * its calls leave in the tables. One test stores live, movie and OneStream content and reads back
 * counts, sorting positions and order. The other follows a user from registration through per-user
 * rows, deletions, sorting and recent-info cleanup to the playlist picture file. Per-user calls
 * act on the id that login() stores, so login() must run before them. The lists inside
 * assertEquals are built left to right, which fixes the order of the calls in them.
 */
package com.valvotor.starfluxtvboxapp.repository

import android.database.DatabaseUtils
import com.valvotor.starfluxtvboxapp.callback.*
import com.valvotor.starfluxtvboxapp.model.*
import com.valvotor.starfluxtvboxapp.utils.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = Common.repo!!
    private val ur = UserRepository(db, Common.getAuthRepository("http://127.0.0.1:1/"), context)

    /**
     * commit writes synchronously, so the id is stored before the next call runs.
     */
    private fun login(id: Int) = context.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, 0).edit().putInt(AppConst.LOGIN_PREF_USER_ID, id).commit()
    /**
     * Counts every row when where is null, otherwise only the rows matching the clause.
     */
    private fun rows(table: String, where: String? = null) = DatabaseUtils.queryNumEntries(db.readableDatabase, table, where).toInt()

    @Test
    fun contentOfBothApis() = runBlocking {
        ur.addLiveCategories(listOf("1", "2").map { LiveStreamCategoriesCallback().apply { categoryId = it } }, "")
        ur.addAllAvailableChannel(listOf("1", "1", "2").map { LiveStreamsCallback().apply { categoryId = it } }, "")
        ur.addSortingCategories(arrayListOf(SortingModelClass("2", "live", 5)))
        ur.addMovieCategories(listOf(0, 3).map { p -> VodCategoriesCallback().apply { categoryId = "$p"; parentId = p } }, "")
        ur.addAllAvailableMovies(listOf(1, 3).map { t -> VodStreamsCallback().apply { streamId = t; added = "$t" } }, "")
        // Channels are counted per category, duplicates included, so category 1 has 2 and category
        // 2 has 1. Only category 2 has a sorting row, which gives it position 5 and leaves
        // category 1 with null.
        assertEquals(listOf(Triple("1", 2, null), Triple("2", 1, 5)),
            db.getAllLiveCategories().map { Triple(it.getLiveStreamCategoryID(), it.getLiveStreamCounter(), it.sortingPos) })
        assertEquals(listOf("0"), ur.getAllMovieCategoriesHavingParentIdZeroForParental().map { it.getLiveStreamCategoryID() })
        // Newest added first, so "3" comes before "1".
        assertEquals(listOf(3, 1), ur.getLastAddedMovies("", 0).map { it.streamId })
        login(2)
        ur.addLiveCategoriesOneStream(arrayListOf(LiveStreamCategoriesCallbackOneStream.Content().apply { id = "9" }), "")
        ur.addAllAvailableChannelOneStreamAPI(arrayListOf(LiveStreamsCallbackOneStreamAPI.Content().apply { categoryId = "9" }), "")
        ur.makeEmptyLiveStreams(0, "", "", false)
        // No id was stored before login(2), so the first batch counts as user 0's. After
        // makeEmptyLiveStreams(0, ...), user 0 keeps both categories but has no streams, while
        // user 2 has its one OneStream channel and category.
        assertEquals(listOf(0 to 2, 1 to 1), listOf(0, 2).map { login(it); db.getStreamsCount("live") to db.getAllLiveCategories().size })
    }

    @Test
    fun usersTablesPicture() = runBlocking {
        val playlist = MultiUserDBModel().apply { username = "u" }
        // checkRegistration is false before getLoggedInUserAutoID(playlist) gives "u" the id 1,
        // and true after it; user 1's details then carry that username.
        assertEquals(listOf(false, 1, true, "u"),
            listOf(db.checkRegistration(playlist), ur.getLoggedInUserAutoID(playlist), db.checkRegistration(playlist), db.getUserDetails(1)?.username))
        db.checkRegistration(MultiUserDBModel())
        val tables = listOf("live_recent", "parental_passwords", "epg_sources", "import_status")
        for (user in 1..2) {
            login(user)
            ur.addEPGSource(null, "", "$user", "")
            ur.addImportDataStatusList(arrayListOf(ImportStatusModel("live")), "")
            for (table in tables.take(2)) db.writableDatabase.execSQL("INSERT INTO $table (user_id) VALUES (?)", arrayOf(user))
        }
        ur.updateImportStatus("live", "1")
        // User 1's EPG source reads back as the "1" stored for it. getImportTableCount gives 1
        // although the table holds two rows, and only the logged-in user 2's import row is set to
        // status 1.
        assertEquals(listOf("1", 1, 1), listOf(ur.getPanelEPGSource(1), ur.getImportTableCount("live"), rows("import_status", "status = 1")))
        ur.deleteDataForUser(1)
        ur.deleteUserAPI(1)
        // With user 1 deleted, "u" no longer resolves, so its auto id comes back as -1 and one
        // user is left.
        assertEquals(listOf(false, 1, -1), listOf(ur.checkUserExists(1), ur.getAllUsers().size, ur.getLoggedInUserAutoID(playlist)))
        // Each table keeps only user 2's row after user 1's data is deleted.
        assertEquals(List(4) { 1 }, tables.map { rows(it) })
        ur.deleteALLLiveRecentlyWatched()
        ur.deletePasswordDataForUser(2, "")
        ur.deleteAllEPGSources(2, "")
        ur.deleteImportStatusForUser(2, "")
        assertEquals(List(4) { 0 }, tables.map { rows(it) })
        ur.addSortingCategories(ArrayList(listOf("live", "live", "movie", "movie").mapIndexed { i, t -> SortingModelClass("$i", t) }))
        ur.deleteUnavailableCategoriesFromSortingTable("0,2")
        ur.makeEmptySortingTable(false, "live")
        // Deleting the unavailable categories and then the live rows leaves one of the four
        // entries; makeEmptySortingTable(true) then empties the table, hence 1 and then 0.
        val sorting = ur.sortingTableCount()
        ur.makeEmptySortingTable(true)
        for (user in listOf(0, 2)) ur.addToRecentMoviesSeriesInfoTable(RecentMoviesInfoModel(), "", user)
        ur.addToRecentMoviesSeriesInfoTableOneStream(RecentMoviesInfoModel())
        ur.deleteFromRecentMoviesSeriesInfoTable(2)
        ur.deleteFromRecentMoviesSeriesInfoTableOneStream(2)
        // Three inserts less the two deletions for user 2 leave one row, user 0's.
        val recent = rows("recent_info")
        ur.clearRecentMoviesInfoTable("")
        assertEquals(listOf(1, 0, 1, 0), listOf(sorting, ur.sortingTableCount(), recent, rows("recent_info")))
        val pic = { ur.checkPlaylistPictureExists("u", 0) }
        // Writing empty text creates the file, so the check reports it as existing until
        // deletePlaylistPicturePath removes it.
        pic().file.writeText("")
        assertEquals(listOf(true, true, false), listOf(pic().exists, ur.deletePlaylistPicturePath(pic().file), pic().exists))
    }
}
