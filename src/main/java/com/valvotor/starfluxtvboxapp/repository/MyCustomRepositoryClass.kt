/*
 * Every read and write goes through the exec, query, count and insertRows helpers. Most methods
 * scope themselves to the user id in the login preferences, read afresh on each call, so changing
 * that preference changes whose data is seen. Type-level clears go through makeEmpty methods and
 * loads through add methods. Reads such as categories join streams and sorting on user, type and
 * category id to get counts and positions. Category and stream lists keep insertion order by
 * sorting on rowid.
 */
package com.valvotor.starfluxtvboxapp.repository

import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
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
import com.valvotor.starfluxtvboxapp.model.ImportStatusModel
import com.valvotor.starfluxtvboxapp.model.LiveStreamCategoryIdDBModel
import com.valvotor.starfluxtvboxapp.model.MultiUserDBModel
import com.valvotor.starfluxtvboxapp.model.RecentMoviesInfoModel
import com.valvotor.starfluxtvboxapp.model.SortingModelClass
import com.valvotor.starfluxtvboxapp.utils.AppConst

/**
 * The app's SQLite database. Live, movie and series rows share the categories and streams tables,
 * told apart by their type ("live", "movie", "series"). Every table but users holds a user_id.
 */
class MyCustomRepositoryClass(private val context: Context) : SQLiteOpenHelper(context, "starflux.db", null, 1) {

    companion object {
        /**
         * Maps table name to column list. onCreate puts user_id in front of each column list, and
         * deleteDataForUser walks the same keys, so a table added here is both created and cleared
         * per user; linkedMapOf keeps this order.
         */
        private val USER_TABLES = linkedMapOf(
            "categories" to "type TEXT, category_id TEXT, name TEXT, parent_id INTEGER",
            "streams" to "type TEXT, stream_id TEXT, name TEXT, icon TEXT, epg_channel_id TEXT, added TEXT, category_id TEXT",
            "epg_sources" to "name TEXT, source_type TEXT, source_url TEXT, is_default TEXT",
            "epg" to "channel_id TEXT, title TEXT, start INTEGER, stop INTEGER",
            "import_status" to "type TEXT, status TEXT",
            "sorting" to "type TEXT, category_id TEXT, position INTEGER",
            "recent_info" to "one_stream INTEGER, stream_id TEXT, name TEXT, image TEXT",
            "live_recent" to "stream_id TEXT",
            "vod_recent" to "stream_id TEXT",
            "parental_passwords" to "password TEXT",
            "parental_skip" to "status TEXT"
        )
        /**
         * Readers index the cursor by position, so reordering these columns changes what
         * getString(0) to getString(5) return in every stream mapper.
         */
        private const val STREAM_COLUMNS = "SELECT stream_id, name, icon, epg_channel_id, added, category_id FROM streams"
    }

    /**
     * Runs only when the database file is first created; AUTOINCREMENT keeps deleted user ids from
     * being handed out again.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE users(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, server_url TEXT, username TEXT, password TEXT)")
        USER_TABLES.forEach { (table, columns) -> db.execSQL("CREATE TABLE $table(user_id INTEGER, $columns)") }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Read from the preferences on every access, 0 when none is stored, so methods that use it
     * always follow the latest stored login.
     */
    private val userId: Int
        get() = context.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE)
            .getInt(AppConst.LOGIN_PREF_USER_ID, 0)

    /**
     * args goes to execSQL as one Object array of bind values, and a null in it binds SQL NULL.
     */
    private fun exec(sql: String, vararg args: Any?) = writableDatabase.execSQL(sql, args)

    /**
     * Every argument is turned into a string for rawQuery. SQLite applies a column's INTEGER
     * affinity when comparing, so numeric columns such as user_id and start still compare as
     * numbers. use closes the cursor even if row throws.
     */
    private fun <T> query(sql: String, vararg args: Any, row: (Cursor) -> T): ArrayList<T> {
        val list = ArrayList<T>()
        readableDatabase.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { c ->
            while (c.moveToNext()) list.add(row(c))
        }
        return list
    }

    /**
     * Takes the first column of the first row, which COUNT(*) always returns.
     */
    private fun count(sql: String, vararg args: Any) = query(sql, *args) { it.getInt(0) }[0]

    // Inserts the rows for the current user in one transaction; false if the insert failed.
    private fun insertRows(table: String, rows: List<List<Any?>>): Boolean {
        // Read once, so every row in the batch gets the same user_id.
        val user = userId
        val db = writableDatabase
        db.beginTransaction()
        return try {
            // One placeholder for user_id plus one per value: a categories row of 4 values gives
            // (?,?,?,?,?), matching the table's five columns in order.
            rows.forEach { db.execSQL("INSERT INTO $table VALUES (?${",?".repeat(it.size)})", (listOf(user) + it).toTypedArray()) }
            db.setTransactionSuccessful()
            true
        } catch (e: SQLException) {
            false
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Removes every row the user has in that table, whatever its type.
     */
    private fun deleteFor(table: String, userID: Int) = exec("DELETE FROM $table WHERE user_id = ?", userID)

    /**
     * With shouldClearAllData true, the type goes for every user; otherwise only userID's rows of
     * that type are deleted.
     */
    private fun emptyOfType(table: String, type: String, userID: Int, shouldClearAllData: Boolean) =
        if (shouldClearAllData) exec("DELETE FROM $table WHERE type = ?", type)
        else exec("DELETE FROM $table WHERE type = ? AND user_id = ?", type, userID)

    // Categories

    private fun addCategories(type: String, list: List<LiveStreamCategoriesCallback>) =
        insertRows("categories", list.map { listOf(type, it.categoryId, it.categoryName, it.parentId) })

    /**
     * A null list inserts nothing and still returns true, because an empty batch commits.
     */
    private fun addCategoriesOneStream(type: String, list: List<LiveStreamCategoriesCallbackOneStream.Content>?) =
        insertRows("categories", list.orEmpty().map { listOf(type, it.id, it.name, it.parentId) })

    /**
     * All add methods insert for the current user; only the type string differs between the live,
     * movie and series variants.
     */
    fun addLiveCategories(list: List<LiveStreamCategoriesCallback>, updatedFrom: String) = addCategories("live", list)

    fun addLiveCategoriesOneStream(list: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?) = addCategoriesOneStream("live", list)

    fun addMovieCategories(list: List<VodCategoriesCallback>, updatedFrom: String) = addCategories("movie", list)

    fun addMovieCategoriesOneStream(list: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?) = addCategoriesOneStream("movie", list)

    fun addSeriesCategories(list: ArrayList<GetSeriesStreamCategoriesCallback>, updatedFrom: String) = addCategories("series", list)

    fun addSeriesCategoriesOneStream(list: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?) = addCategoriesOneStream("series", list)

    // The current user's categories of a type, as stored, with their stream count and sorting position.
    private fun categories(type: String, parentId: Int? = null): ArrayList<LiveStreamCategoryIdDBModel> = query(
        "SELECT category_id, name, " +
            "(SELECT COUNT(*) FROM streams s WHERE s.user_id = c.user_id AND s.type = c.type AND s.category_id = c.category_id), " +
            "(SELECT position FROM sorting o WHERE o.user_id = c.user_id AND o.type = c.type AND o.category_id = c.category_id) " +
            "FROM categories c WHERE user_id = ? AND type = ?" + (if (parentId != null) " AND parent_id = ?" else "") + " ORDER BY rowid",
        *listOfNotNull<Any>(userId, type, parentId).toTypedArray()
    ) { c ->
        LiveStreamCategoryIdDBModel().apply {
            // Column 2 is the correlated count of this user's streams of the same type in the
            // category, 0 when there are none.
            setLiveStreamCategoryID(c.getString(0))
            setLiveStreamCategoryName(c.getString(1))
            setLiveStreamCounter(c.getInt(2))
            // Null when the sorting table has no row for the category, so callers can tell an
            // unsorted category from position 0.
            sortingPos = if (c.isNull(3)) null else c.getInt(3)
        }
    }

    /**
     * These getters share one query and differ only in type and the optional parent filter.
     */
    fun getAllLiveCategories() = categories("live")

    fun getAllLiveCategoriesFromMainTable() = categories("live")

    fun getAllMovieCategoriesFromMainTable() = categories("movie")

    fun getAllSeriesCategoriesFromMainTable() = categories("series")

    fun getAllliveCategoriesForParental() = categories("live")

    /**
     * Only movie categories whose parent_id is 0; a NULL parent_id does not match, since NULL = 0
     * is not true.
     */
    fun getAllMovieCategoriesHavingParentIdZeroForParental() = categories("movie", 0)

    fun getAllSeriesCategoriesForParental() = categories("series")

    /**
     * Categories are always cleared for just this user, never across users.
     */
    fun makeEmptyLiveCategory(userID: Int, currentUserLoginType: String, updatedFrom: String) =
        emptyOfType("categories", "live", userID, false)

    fun makeEmptyMovieCategory(userID: Int, currentUserLoginType: String, updatedFrom: String) =
        emptyOfType("categories", "movie", userID, false)

    fun makeEmptySeriesCategories(userID: Int, currentUserLoginType: String, updatedFrom: String) =
        emptyOfType("categories", "series", userID, false)

    // Streams

    fun addAllAvailableChannel(list: List<LiveStreamsCallback>, updatedFrom: String) =
        insertRows("streams", list.map { listOf("live", it.streamId, it.name, it.streamIcon, it.epgChannelId, it.added, it.categoryId) })

    /**
     * OneStream items store id and icon in the same columns as streamId and streamIcon.
     */
    fun addAllAvailableChannelOneStreamAPI(list: ArrayList<LiveStreamsCallbackOneStreamAPI.Content>?) =
        insertRows("streams", list.orEmpty().map { listOf("live", it.id, it.name, it.icon, it.epgChannelId, it.added, it.categoryId) })

    /**
     * Movies and series have no EPG id, so that column is bound as NULL.
     */
    fun addAllAvailableMovies(list: List<VodStreamsCallback>, updatedFrom: String) =
        insertRows("streams", list.map { listOf("movie", it.streamId, it.name, it.streamIcon, null, it.added, it.categoryId) })

    fun addAllAvailableMoviesOneStreamAPI(list: ArrayList<VodStreamsCallbackOneStream.Content>?) =
        insertRows("streams", list.orEmpty().map { listOf("movie", it.id, it.name, it.icon, null, it.added, it.categoryId) })

    /**
     * Series store seriesId as stream_id, cover as icon, and lastModified in the added column.
     */
    fun addAllSeriesStreams(list: ArrayList<GetSeriesStreamCallback>, updatedFrom: String) =
        insertRows("streams", list.map { listOf("series", it.seriesId, it.name, it.cover, null, it.lastModified, it.categoryId) })

    fun addAllSeriesStreamsOneStreamAPI(list: ArrayList<GetSeriesStreamCallbackOneStream.Content>?) =
        insertRows("streams", list.orEmpty().map { listOf("series", it.id, it.name, it.icon, null, it.added, it.categoryId) })

    fun getStreamsCount(type: String) = count("SELECT COUNT(*) FROM streams WHERE user_id = ? AND type = ?", userId, type)

    // categoryId "0" gives all of the current user's live streams.
    fun getLiveStreamsByCategory(categoryId: String) = query(
        "$STREAM_COLUMNS WHERE user_id = ? AND type = ? AND (? = '0' OR category_id = ?) ORDER BY rowid",
        userId, "live", categoryId, categoryId
    ) { c ->
        LiveStreamsCallback().apply {
            // stream_id is stored as TEXT; a value that is not a whole number reads back as a null
            // streamId.
            streamId = c.getString(0)?.toIntOrNull()
            name = c.getString(1)
            streamIcon = c.getString(2)
            epgChannelId = c.getString(3)
            added = c.getString(4)
            this.categoryId = c.getString(5)
        }
    }

    // Newest first by their added time.
    private fun <T> lastAdded(type: String, userID: Int, row: (Cursor) -> T) =
        query("$STREAM_COLUMNS WHERE user_id = ? AND type = ? ORDER BY added DESC", userID, type, row = row)

    /**
     * Unlike most readers, the last-added lists use the caller's userID. added is TEXT, so DESC
     * compares strings, and only values of equal length order as their numbers do.
     */
    fun getLastAddedMovies(calledFrom: String, userID: Int) = lastAdded("movie", userID) { c ->
        VodStreamsCallback().apply {
            streamId = c.getString(0)?.toIntOrNull()
            name = c.getString(1)
            streamIcon = c.getString(2)
            added = c.getString(4)
            categoryId = c.getString(5)
        }
    }

    /**
     * Content ids stay the raw stored strings, with no Int conversion.
     */
    fun getLastAddedMoviesOneStreamAPI(calledFrom: String, userID: Int) = lastAdded("movie", userID) { c ->
        VodStreamsCallbackOneStream.Content().apply {
            id = c.getString(0)
            name = c.getString(1)
            icon = c.getString(2)
            added = c.getString(4)
            categoryId = c.getString(5)
        }
    }

    /**
     * Reverses the mapping of addAllSeriesStreams: the icon column becomes cover and the added
     * column becomes lastModified.
     */
    fun getLastAddedSeries(calledFrom: String, userID: Int) = lastAdded("series", userID) { c ->
        GetSeriesStreamCallback().apply {
            seriesId = c.getString(0)?.toIntOrNull()
            name = c.getString(1)
            cover = c.getString(2)
            lastModified = c.getString(4)
            categoryId = c.getString(5)
        }
    }

    fun getLastAddedSeriesOneStream(calledFrom: String, userID: Int) = lastAdded("series", userID) { c ->
        GetSeriesStreamCallbackOneStream.Content().apply {
            id = c.getString(0)
            name = c.getString(1)
            icon = c.getString(2)
            added = c.getString(4)
            categoryId = c.getString(5)
        }
    }

    /**
     * With shouldClearAllData true, live rows are removed for every user regardless of userID.
     */
    fun makeEmptyLiveStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) =
        emptyOfType("streams", "live", userID, shouldClearAllData)

    fun makeEmptyVODStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) =
        emptyOfType("streams", "movie", userID, shouldClearAllData)

    fun makeEmptySeriesStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) =
        emptyOfType("streams", "series", userID, shouldClearAllData)

    // EPG

    // Every source added here is of the panel type the caller passes.
    fun addEPGSource(playlistName: String?, epgSourceTypePanel: String, source_url: String, defaultSource: String) =
        exec("INSERT INTO epg_sources VALUES (?,?,?,?,?)", userId, playlistName, epgSourceTypePanel, source_url, defaultSource)

    /**
     * The user's first source by insertion order, or null when the user has none.
     */
    fun getPanelEPGSource(userID: Int): String? =
        query("SELECT source_url FROM epg_sources WHERE user_id = ? ORDER BY rowid", userID) { it.getString(0) }.firstOrNull()

    fun deleteAllEPGSources(userID: Int, currentUserLoginType: String) = deleteFor("epg_sources", userID)

    // (start, title) of the programmes overlapping [from, to), by start.
    fun getEPGProgrammes(epgChannelId: String, from: Long, to: Long) = query(
        "SELECT start, title FROM epg WHERE user_id = ? AND channel_id = ? AND start < ? AND stop > ? ORDER BY start",
        userId, epgChannelId, to, from
    ) { Pair(it.getLong(0), it.getString(1)) }

    /**
     * Clears every stored programme for that user.
     */
    fun makeEmptyEPGWithUserID(userID: Int, currentUserLoginType: String) = deleteFor("epg", userID)

    // Import status

    fun importDataStatusArrayList(list: ArrayList<ImportStatusModel>, type: String) =
        insertRows("import_status", list.map { listOf(it.type, it.status) })

    /**
     * Sets the status on every row of that type for the current user; with no matching row nothing
     * changes and no error is raised.
     */
    fun updateImportStatus(type: String, status: String) =
        exec("UPDATE import_status SET status = ? WHERE user_id = ? AND type = ?", status, userId, type)

    /**
     * Number of the current user's rows of that type, 0 when there are none.
     */
    fun getImportTableCount(type: String) = count("SELECT COUNT(*) FROM import_status WHERE user_id = ? AND type = ?", userId, type)

    fun deleteImportStatusForUser(userID: Int, currentUserLoginType: String) = deleteFor("import_status", userID)

    // Sorting

    fun addSortingCategories(list: ArrayList<SortingModelClass>) =
        insertRows("sorting", list.map { listOf(it.streamType, it.categoryId, it.sortingPos) })

    /**
     * Counts the current user's sorting rows of every type.
     */
    fun sortingTableCount() = count("SELECT COUNT(*) FROM sorting WHERE user_id = ?", userId)

    /**
     * A full clear removes the sorting rows of every user. Otherwise the default "" makes (? = ''
     * OR ...) match every type, while "live" narrows the delete to live rows.
     */
    fun makeEmptySortingTable(shouldClearFullTable: Boolean, streamTypeFilter: String = "") =
        if (shouldClearFullTable) exec("DELETE FROM sorting")
        else exec("DELETE FROM sorting WHERE user_id = ? AND (? = '' OR type = ?)", userId, streamTypeFilter, streamTypeFilter)

    // categoryIDs: comma-separated category ids.
    fun deleteUnavailableCategoriesFromSortingTable(categoryIDs: String) {
        // Example: "4, 7" becomes ids 4 and 7 and IN (?,?), so the placeholder count always equals
        // the id count; an empty string yields one empty id.
        val ids = categoryIDs.split(",").map { it.trim() }
        exec("DELETE FROM sorting WHERE user_id = ? AND category_id IN (${ids.joinToString(",") { "?" }})", userId, *ids.toTypedArray())
    }

    // Recent movies/series info; one_stream tells the two variants apart.

    private fun addRecentInfo(model: RecentMoviesInfoModel, userID: Int, oneStream: Int) =
        exec("INSERT INTO recent_info VALUES (?,?,?,?,?)", userID, oneStream, model.streamId, model.name, model.image)

    /**
     * Stored with one_stream 0 under the given user.
     */
    fun addToRecentMoviesSeriesInfoTable(model: RecentMoviesInfoModel, updatedFrom: String, userID: Int) = addRecentInfo(model, userID, 0)

    /**
     * Stored with one_stream 1 under the current login's user.
     */
    fun addToRecentMoviesSeriesInfoTableOneStream(model: RecentMoviesInfoModel) = addRecentInfo(model, userId, 1)

    /**
     * Clears the table for all users and both variants.
     */
    fun clearRecentMoviesInfoTable(updatedFrom: String) = exec("DELETE FROM recent_info")

    /**
     * Removes only that user's one_stream 0 rows; the one_stream 1 rows stay.
     */
    fun deleteFromRecentMoviesSeriesInfoTable(userID: Int) =
        exec("DELETE FROM recent_info WHERE user_id = ? AND one_stream = ?", userID, 0)

    fun deleteFromRecentMoviesSeriesInfoTableOneStream(userID: Int) =
        exec("DELETE FROM recent_info WHERE user_id = ? AND one_stream = ?", userID, 1)

    // Recently watched and parental passwords

    fun deleteALLLiveRecentlyWatched() = deleteFor("live_recent", userId)

    /**
     * Removes only the current user's rows, like the live variant.
     */
    fun deleteALLRecentwatchMoviesSeries() = deleteFor("vod_recent", userId)

    fun deletePasswordDataForUser(userID: Int, currentUserLoginType: String) = deleteFor("parental_passwords", userID)

    fun deleteFromParentalPasswordSkipStatus(userID: Int) = deleteFor("parental_skip", userID)

    // Users

    private fun users(where: String, vararg args: Any) =
        query("SELECT id, name, server_url, username, password FROM users $where ORDER BY id", *args) { c ->
            MultiUserDBModel().apply {
                // The cursor columns follow the SELECT order: id, name, server_url, username,
                // password.
                id = c.getInt(0)
                name = c.getString(1)
                serverUrl = c.getString(2)
                username = c.getString(3)
                password = c.getString(4)
            }
        }

    /**
     * An empty where clause lists every user, ordered by id.
     */
    fun getAllUsers() = users("")

    /**
     * Null when no user has that id.
     */
    fun getUserDetails(autoId: Int): MultiUserDBModel? = users("WHERE id = ?", autoId).firstOrNull()

    fun checkUserExists(userID: Int) = getUserDetails(userID) != null

    // -1 when the playlist (server, username, password) is not registered.
    fun getLoggedInUserAutoID(model: MultiUserDBModel?): Int = model?.let {
        // ifnull makes a stored NULL equal to '', and null model fields are sent as '', so a null
        // password matches a row saved with NULL or ''. If there are duplicates, the lowest id
        // wins.
        users(
            "WHERE ifnull(server_url, '') = ? AND ifnull(username, '') = ? AND ifnull(password, '') = ?",
            it.serverUrl ?: "", it.username ?: "", it.password ?: ""
        ).firstOrNull()?.id
    } ?: -1

    // True if the playlist was already registered; registers it otherwise.
    fun checkRegistration(model: MultiUserDBModel): Boolean {
        // The lookup uses server, username and password, not name, so the same login under a new
        // name counts as already registered.
        if (getLoggedInUserAutoID(model) != -1) return true
        // AUTOINCREMENT assigns the new id, which getLoggedInUserAutoID can read back.
        exec("INSERT INTO users (name, server_url, username, password) VALUES (?,?,?,?)",
            model.name, model.serverUrl, model.username, model.password)
        return false
    }

    /**
     * Removes only the users row; the user's rows in the other tables go through
     * deleteDataForUser.
     */
    fun deleteUserAPI(userID: Int) = exec("DELETE FROM users WHERE id = ?", userID)

    /**
     * One DELETE per table in USER_TABLES for that user, each run on its own, outside a
     * transaction.
     */
    fun deleteDataForUser(userID: Int) = USER_TABLES.keys.forEach { deleteFor(it, userID) }
}
