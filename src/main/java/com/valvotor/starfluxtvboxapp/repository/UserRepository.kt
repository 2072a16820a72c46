/*
 * Exposes storage work for users, EPG sources, imported live, movie and series categories and
 * streams, recently watched items, import status and category sorting as suspend functions. Nearly
 * every method passes its arguments to the single MyCustomRepositoryClass instance inside
 * withContext(Dispatchers.IO), so the blocking call runs on the IO pool and the caller resumes
 * with the result on its own dispatcher. Many inserts and reads turn a null result into a neutral
 * default (false, an empty list or 0), so callers never see null from those methods. None of the
 * OneStream methods forward an updatedFrom value to the repo. Two members work on files rather
 * than the repo: the playlist picture check through Common and the picture deletion through File.
 */
package com.valvotor.starfluxtvboxapp.repository

import android.content.Context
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
import com.valvotor.starfluxtvboxapp.interfaces.AuthRepositoryInterface
import com.valvotor.starfluxtvboxapp.model.ImportStatusModel
import com.valvotor.starfluxtvboxapp.model.MultiUserDBModel
import com.valvotor.starfluxtvboxapp.model.PlaylistPictureFilePathExistsModel
import com.valvotor.starfluxtvboxapp.model.RecentMoviesInfoModel
import com.valvotor.starfluxtvboxapp.model.SortingModelClass
import com.valvotor.starfluxtvboxapp.utils.Common
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Holds no state of its own beyond the three constructor references, so each call stands alone and
 * the methods can be called in any order; context is used only by checkPlaylistPictureExists.
 */
class UserRepository(private val repo: MyCustomRepositoryClass, private val authRepo: AuthRepositoryInterface, private val context: Context) {

    /**
     * Returns whatever the repo returns, or false when it returns null, so a null result and a
     * failed insert reach the caller as the same value.
     */
    suspend fun addAllAvailableChannel(liveStreamsCallbacks: List<LiveStreamsCallback>, updatedFrom: String) = withContext(Dispatchers.IO) {
        repo.addAllAvailableChannel(liveStreamsCallbacks, updatedFrom) ?: false
    }

    suspend fun addAllAvailableChannelOneStreamAPI(liveStreamsList: ArrayList<LiveStreamsCallbackOneStreamAPI.Content>?, updatedFrom: String) = withContext(Dispatchers.IO) {
        // A null result is reported as false, the same as a failed insert. The parameter updatedFrom is not
        // passed on to the repo.
        repo.addAllAvailableChannelOneStreamAPI(liveStreamsList) ?: false
    }

    /**
     * updatedFrom is forwarded here, while the OneStream variant below accepts the same parameter
     * but calls the repo without it.
     */
    suspend fun addAllAvailableMovies(vodStreamsCallbacks: List<VodStreamsCallback>, updatedFrom: String) = withContext(Dispatchers.IO) {
        repo.addAllAvailableMovies(vodStreamsCallbacks, updatedFrom) ?: false
    }

    suspend fun addAllAvailableMoviesOneStreamAPI(vodStreamsList: ArrayList<VodStreamsCallbackOneStream.Content>?, updatedFrom: String) = withContext(Dispatchers.IO) {
        repo.addAllAvailableMoviesOneStreamAPI(vodStreamsList) ?: false
    }

    suspend fun addAllSeriesStreams(seriesStreamsCallbacks: List<GetSeriesStreamCallback>, updatedFrom: String) = withContext(Dispatchers.IO) {
        // The cast needs the caller to pass an actual ArrayList; any other List implementation,
        // such as an immutable listOf result, makes it throw ClassCastException on the IO thread,
        // and the exception propagates to the caller.
        repo.addAllSeriesStreams(seriesStreamsCallbacks as ArrayList<GetSeriesStreamCallback>, updatedFrom) ?: false
    }

    suspend fun addAllSeriesStreamsOneStreamAPI(seriesStreamsList: ArrayList<GetSeriesStreamCallbackOneStream.Content>?, updatedFrom: String) = withContext(Dispatchers.IO) {
        repo.addAllSeriesStreamsOneStreamAPI(seriesStreamsList) ?: false
    }

    /**
     * playlistName may be null and is handed over unchanged; this wrapper adds no null default to
     * the result.
     */
    suspend fun addEPGSource(playlistName: String?, epgSourceTypePanel: String, source_url: String, defaultSource: String) = withContext(Dispatchers.IO) {
        repo.addEPGSource(playlistName, epgSourceTypePanel, source_url, defaultSource)
    }

    /**
     * Forwards to the repo's importDataStatusArrayList and returns its result as is, with no null
     * default, so callers must handle whatever that method returns.
     */
    suspend fun addImportDataStatusList(importStatusList: ArrayList<ImportStatusModel>, type: String) = withContext(Dispatchers.IO) {
        repo.importDataStatusArrayList(importStatusList, type)
    }

    /**
     * Unlike the stream inserts above, the category insert has no null fallback, so a null from
     * the repo reaches the caller.
     */
    suspend fun addLiveCategories(liveStreamCategoriesCallback: List<LiveStreamCategoriesCallback>, updatedFrom: String) = withContext(Dispatchers.IO) {
        repo.addLiveCategories(liveStreamCategoriesCallback, updatedFrom)
    }

    /**
     * updatedFrom is accepted but not forwarded, and the result is returned without a null
     * default.
     */
    suspend fun addLiveCategoriesOneStream(categoryList: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?, updatedFrom: String) = withContext(Dispatchers.IO) {
        repo.addLiveCategoriesOneStream(categoryList)
    }

    suspend fun addMovieCategories(vodCategoriesCallback: List<VodCategoriesCallback>, updatedFrom: String) = withContext(Dispatchers.IO) {
        repo.addMovieCategories(vodCategoriesCallback, updatedFrom)
    }

    /**
     * Movie categories use the live category Content type; the same list type serves the series
     * variant below.
     */
    suspend fun addMovieCategoriesOneStream(categoryList: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?) = withContext(Dispatchers.IO) {
        repo.addMovieCategoriesOneStream(categoryList) ?: false
    }

    suspend fun addSeriesCategories(seriesStreamCategoriesCallback: ArrayList<GetSeriesStreamCategoriesCallback>?, updatedFrom: String) = withContext(Dispatchers.IO) {
        // The !! makes a null list throw NullPointerException before the repo is called, so
        // callers must pass a non-null list even though the parameter type allows null.
        repo.addSeriesCategories(seriesStreamCategoriesCallback!!, updatedFrom) ?: false
    }

    suspend fun addSeriesCategoriesOneStream(categoryList: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?) = withContext(Dispatchers.IO) {
        repo.addSeriesCategoriesOneStream(categoryList) ?: false
    }

    suspend fun addSortingCategories(sortingModelArray: ArrayList<SortingModelClass>) = withContext(Dispatchers.IO) {
        repo.addSortingCategories(sortingModelArray)
    }

    /**
     * The user ID is passed in explicitly here, while the OneStream variant below takes only the
     * model.
     */
    suspend fun addToRecentMoviesSeriesInfoTable(
        recentMoviesInfoModel: RecentMoviesInfoModel,
        updatedFrom: String,
        userID: Int
    ) = withContext(Dispatchers.IO) {
        repo.addToRecentMoviesSeriesInfoTable(recentMoviesInfoModel,updatedFrom,userID)
    }

    suspend fun addToRecentMoviesSeriesInfoTableOneStream(recentMoviesInfoModel: RecentMoviesInfoModel) = withContext(Dispatchers.IO) {
        repo.addToRecentMoviesSeriesInfoTableOneStream(recentMoviesInfoModel)

    }

    /**
     * Not a suspend function and not moved to Dispatchers.IO, so whatever file check Common
     * performs runs on the calling thread.
     */
    fun checkPlaylistPictureExists(username: String, userID: Int): PlaylistPictureFilePathExistsModel {
        return Common.checkPlaylistPictureFileExists(context,username,userID)
    }

    /**
     * As an expression body, the method returns the repo's result unchanged.
     */
    suspend fun checkUserExists(userID: Int) = withContext(Dispatchers.IO) {
         repo.checkUserExists(userID)
    }

    suspend fun clearRecentMoviesInfoTable(updatedFrom: String) = withContext(Dispatchers.IO) {
        repo.clearRecentMoviesInfoTable(updatedFrom)
    }

    suspend fun deleteALLLiveRecentlyWatched() = withContext(Dispatchers.IO) {
        repo.deleteALLLiveRecentlyWatched()
    }

    suspend fun deleteALLRecentwatchMoviesSeries() = withContext(Dispatchers.IO) {
        repo.deleteALLRecentwatchMoviesSeries()
    }

    suspend fun deleteAllEPGSources(userID: Int, currentUserLoginType: String) = withContext(Dispatchers.IO) {
        repo.deleteAllEPGSources(userID,currentUserLoginType)
    }

    suspend fun deleteDataForUser(userID: Int) = withContext(Dispatchers.IO) {
        repo.deleteDataForUser(userID)
    }

    suspend fun deleteFromParentalPasswordSkipStatus(userID: Int) = withContext(Dispatchers.IO) {
        repo.deleteFromParentalPasswordSkipStatus(userID)
    }

    suspend fun deleteFromRecentMoviesSeriesInfoTable(userID: Int) = withContext(Dispatchers.IO) {
        repo.deleteFromRecentMoviesSeriesInfoTable(userID)
    }

    suspend fun deleteFromRecentMoviesSeriesInfoTableOneStream(userID: Int) = withContext(Dispatchers.IO) {
        repo.deleteFromRecentMoviesSeriesInfoTableOneStream(userID)
    }

    suspend fun deleteImportStatusForUser(userID: Int, currentUserLoginType: String) = withContext(Dispatchers.IO) {
        repo.deleteImportStatusForUser(userID,currentUserLoginType)
    }

    suspend fun deletePasswordDataForUser(userID: Int, currentUserLoginType: String) = withContext(Dispatchers.IO) {
        repo.deletePasswordDataForUser(userID,currentUserLoginType)
    }

    /**
     * File.delete returns false rather than throwing when nothing is removed, for example when the
     * path does not exist or names a non-empty directory, so false covers all of those cases.
     */
    suspend fun deletePlaylistPicturePath(filePath: File): Boolean {
        return withContext(Dispatchers.IO){
            filePath.delete()
        }
    }

    /**
     * The IDs travel as one String, so their format is whatever the repo parses; this wrapper
     * neither splits nor checks it.
     */
    suspend fun deleteUnavailableCategoriesFromSortingTable(categoryIDsToDeleteFromDB: String) = withContext(Dispatchers.IO) {
        repo.deleteUnavailableCategoriesFromSortingTable(categoryIDsToDeleteFromDB)
    }

    suspend fun deleteUserAPI(userID: Int) = withContext(Dispatchers.IO) {
        repo.deleteUserAPI(userID)
    }

    suspend fun getAllLiveCategoriesFromMainTable() = withContext(Dispatchers.IO) {
        repo.getAllLiveCategoriesFromMainTable()
    }

    suspend fun getAllMovieCategoriesFromMainTable() = withContext(Dispatchers.IO) {
        repo.getAllMovieCategoriesFromMainTable()
    }

    suspend fun getAllMovieCategoriesHavingParentIdZeroForParental() = withContext(Dispatchers.IO) {
        repo.getAllMovieCategoriesHavingParentIdZeroForParental()
    }

    suspend fun getAllSeriesCategoriesForParental() = withContext(Dispatchers.IO) {
        repo.getAllSeriesCategoriesForParental()
    }

    suspend fun getAllSeriesCategoriesFromMainTable() = withContext(Dispatchers.IO) {
        repo.getAllSeriesCategoriesFromMainTable()
    }

    /**
     * A null user list becomes an empty ArrayList, so a caller looping over the result simply runs
     * zero times instead of handling null.
     */
    suspend fun getAllUsers() = withContext(Dispatchers.IO) {
        repo.getAllUsers() ?: arrayListOf()
    }

    /**
     * Same empty-list default as getAllUsers, applied to the live categories used for parental
     * control.
     */
    suspend fun getAllliveCategoriesForParental() = withContext(Dispatchers.IO) {
        repo.getAllliveCategoriesForParental() ?: arrayListOf()
    }

    /**
     * A null count becomes 0, so a caller cannot tell a missing count from an empty import table.
     */
    suspend fun getImportTableCount(type: String) = withContext(Dispatchers.IO) {
        repo.getImportTableCount(type) ?: 0
    }

    /**
     * calledFrom and userID go to the repo unchanged; the caller receives an empty list when the
     * repo returns null.
     */
    suspend fun getLastAddedMovies(calledFrom: String, userID: Int) = withContext(Dispatchers.IO) {
         repo.getLastAddedMovies(calledFrom,userID) ?: arrayListOf()
    }

    suspend fun getLastAddedMoviesOneStreamAPI(calledFrom: String, userID: Int) = withContext(Dispatchers.IO) {
        repo.getLastAddedMoviesOneStreamAPI(calledFrom,userID) ?: arrayListOf()
    }

    suspend fun getLastAddedSeries(calledFrom: String, userID: Int) = withContext(Dispatchers.IO) {
        repo.getLastAddedSeries(calledFrom,userID) ?: arrayListOf()
    }

    /**
     * Delegates to the repo's getLastAddedSeriesOneStream, whose name lacks the API suffix this
     * wrapper carries.
     */
    suspend fun getLastAddedSeriesOneStreamAPI(calledFrom: String, userID: Int) = withContext(Dispatchers.IO) {
         repo.getLastAddedSeriesOneStream(calledFrom,userID) ?: arrayListOf()
    }

    /**
     * The model may be null and is passed on unchanged, so handling a missing last user is left to
     * the repo.
     */
    suspend fun getLoggedInUserAutoID(lastLoggedInUser: MultiUserDBModel?) = withContext(Dispatchers.IO) {
         repo.getLoggedInUserAutoID(lastLoggedInUser)
    }

    suspend fun getPanelEPGSource(userID: Int) = withContext(Dispatchers.IO) {
        repo.getPanelEPGSource(userID)
    }

    /**
     * The block body makes this return Unit and discard the repo's result, unlike the
     * expression-bodied methods above; the same holds for every makeEmpty method below and for
     * updateImportStatus.
     */
    suspend fun makeEmptyEPGWithUserID(userID: Int, currentUserLoginType: String) {
        withContext(Dispatchers.IO) {
            repo.makeEmptyEPGWithUserID(userID, currentUserLoginType)
        }
    }

    suspend fun makeEmptyLiveCategory(userID: Int, currentUserLoginType: String, updatedFrom: String) {
        withContext(Dispatchers.IO) {
            repo.makeEmptyLiveCategory(userID, currentUserLoginType,updatedFrom)
        }
    }

    /**
     * shouldClearAllData is forwarded so the repo decides how much of the live stream data to
     * clear.
     */
    suspend fun makeEmptyLiveStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) {
        withContext(Dispatchers.IO) {
            repo.makeEmptyLiveStreams(userID, currentUserLoginType, updatedFrom, shouldClearAllData)
        }
    }

    suspend fun makeEmptyMovieCategory(userID: Int, currentUserLoginType: String,updatedFrom: String) {
        withContext(Dispatchers.IO) {
            repo.makeEmptyMovieCategory(userID, currentUserLoginType,updatedFrom)
        }
    }

    suspend fun makeEmptySeriesCategories(userID: Int, currentUserLoginType: String, updatedFrom: String) {
        withContext(Dispatchers.IO) {
            repo.makeEmptySeriesCategories(userID, currentUserLoginType,updatedFrom)
        }
    }

    suspend fun makeEmptySeriesStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) {
        withContext(Dispatchers.IO) {
            repo.makeEmptySeriesStreams(userID, currentUserLoginType,updatedFrom,shouldClearAllData)
        }
    }

    /**
     * Overloaded below with a streamTypeFilter argument; this form passes only the flag.
     */
    suspend fun makeEmptySortingTable(shouldClearFullTable: Boolean) {
        withContext(Dispatchers.IO) {
            repo.makeEmptySortingTable(shouldClearFullTable)
        }
    }

    suspend fun makeEmptyVODStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) {
        withContext(Dispatchers.IO) {
            repo.makeEmptyVODStreams(userID, currentUserLoginType,updatedFrom,shouldClearAllData)
        }
    }

    /**
     * A null count becomes 0, the same default as getImportTableCount.
     */
    suspend fun sortingTableCount() = withContext(Dispatchers.IO) {
        repo.sortingTableCount() ?: 0
    }

    /**
     * Waits for the update to finish on the IO pool before returning, but gives the caller no
     * result to check.
     */
    suspend fun updateImportStatus(type: String, status: String) {
        withContext(Dispatchers.IO) {
            repo.updateImportStatus(type ,status)
        }
    }

    /**
     * Overload that also passes streamTypeFilter, so the repo can limit the clearing to one stream
     * type.
     */
    suspend fun makeEmptySortingTable(shouldClearFullTable: Boolean, streamTypeFilter: String) {
        withContext(Dispatchers.IO) {
            repo.makeEmptySortingTable(shouldClearFullTable,streamTypeFilter)
        }
    }

}
