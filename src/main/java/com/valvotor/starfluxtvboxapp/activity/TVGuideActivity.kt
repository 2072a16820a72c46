/*
 * Shows the TV guide screen: it loads the live categories on a background thread, puts two
 * built-in entries ("All" with ID "0" and "Favourites" with ID "-1") in front of them, picks a
 * starting category and shows an EpgFragment tagged "epg_fragment". Nearly every other method
 * finds that fragment by its tag, casts it and forwards the call. Many of them catch exceptions
 * and return a default such as false or 0, but the date, time-of-day, dialog and shadow methods
 * let the failed cast reach the caller. While the fragment's player is full screen, key and back
 * events go to the fragment. Otherwise the activity handles them itself: back unwinds the sidebar
 * and focus first, and D-pad input is debounced and kept within the guide controls.
 */
package com.valvotor.starfluxtvboxapp.activity

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.lifecycleScope
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.valvotor.starfluxtvboxapp.R
import com.valvotor.starfluxtvboxapp.databinding.ActivityTvguideBinding
import com.valvotor.starfluxtvboxapp.fragment.EpgFragment
import com.valvotor.starfluxtvboxapp.model.LiveStreamCategoryIdDBModel
import com.valvotor.starfluxtvboxapp.utils.AppConst
import com.valvotor.starfluxtvboxapp.utils.Common
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TVGuideActivity : BaseActivity() {
    /**
     * Reset to false on create and whenever the user picks a category through handleCategoryClick.
     */
    var isChannelPlaying: Boolean = false
    /**
     * Holds the time of the last D-pad UP or DOWN press that was accepted. Both keys share this
     * timestamp, so UP followed at once by DOWN is debounced as well.
     */
    private var DPADLastPressTime: Long = 0
    /**
     * Debounce window in milliseconds. If a press is accepted at 1000 ms, a press at 1200 ms is
     * swallowed because 200 < 250, while a press at 1300 ms is accepted and becomes the new
     * timestamp.
     */
    private val DpadPauseTime = 250
    /**
     * Set only when the storage mode is Firebase. If getting the reference throws, the field stays
     * null.
     */
    var ref: DatabaseReference? = null
    private var loginSharedPreferences: SharedPreferences? = null
    /**
     * After a load it points to the same list object as liveListDetail, not to a copy.
     */
    var liveListDetailAvailable: ArrayList<LiveStreamCategoryIdDBModel>? = null
    /**
     * Holds the repository's categories with the two built-in entries inserted at indexes 0 and 1.
     */
    internal var liveListDetail: ArrayList<LiveStreamCategoryIdDBModel>? = null
    private var liveStreamSelectedCategoryID: String? = null
    private var liveStreamSelectedCategoryName: String? = null
    /**
     * Set through the method of the same name further down.
     */
    var shouldBlockLeftRightDPADEvent: Boolean = false
    private var binding: ActivityTvguideBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTvguideBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        loginSharedPreferences =
            getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, MODE_PRIVATE)

        isChannelPlaying = false
        if (Common.getAppStoragePreferenceMode(this) == AppConst.APP_STORAGE_PREF_MODE_FIREBASE) {
            try {
                ref = FirebaseDatabase.getInstance().getReference()
            } catch (ignored: Exception) {
            }
        }
        AppConst.shouldAnimateFragmentOnResume = false
        // The load runs asynchronously, so onCreate returns before any fragment exists. Lookups
        // made before the load finishes find no fragment.
        loadCategoriesFromDB()
        // The back callback is registered whatever the outcome of the load.
        handleBackPress()
    }

   /**
    * Unwinds one level per press, in this order: an open options sidebar is closed first, then
    * focus is sent back to the top if the fragment asks for that, and only then does the activity
    * finish.
    */
   private fun backPressed() {
        try {
            // With no guide (M3U, or the categories failed to load) there is nothing to unwind.
            if (supportFragmentManager.findFragmentByTag("epg_fragment") == null) {
                finish()
                return
            }
            // Each check returns early, so a single back press performs at most one of these
            // steps.
            if ((supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).checkSidebarIsOpen()) {
                (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).hideOptionsSidebar(
                    true
                )
                return
            }
            if ((supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).shouldResetFocusToTop()) {
                resetFocusToTop()
                return
            }
            finish()
        } catch (ignored: java.lang.Exception) {
        }
    }

    private fun handleBackPress() {
        // The callback is only registered on Android 13 and later. On older versions, back reaches
        // this class through onKeyDown as KEYCODE_BACK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                if (fullScreen()) {
                    onBackPressInActivity()
                } else {
                    backPressed()
                }
            }
        }

    }


    private fun loadCategoriesFromDB() {
        // The coroutine starts on Main and switches to IO only for the repository reads. Once
        // withContext returns, the fragment transaction below runs on the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // Fetch data from repository
                try {
                    // On a first load the list is still null, so the safe call does nothing.
                    liveListDetailAvailable?.clear()
                    // If Common.repo is null, this stores null and totalA is null too. The !!
                    // below then throws, the exception is caught, liveListDetailAvailable stays
                    // null and no guide is loaded.
                    liveListDetail = Common.repo?.getAllLiveCategories()
                    val totalA = Common.repo?.getStreamsCount("live")
                    //ALL
                    val liveListAll = LiveStreamCategoryIdDBModel()
                    val liveListFav = LiveStreamCategoryIdDBModel()
                    liveListAll.setLiveStreamCategoryID("0")
                    liveListAll.setLiveStreamCategoryName(resources.getString(R.string.all))
                    liveListAll.setLiveStreamCounter(totalA!!)

                    liveListFav.setLiveStreamCategoryID("-1")
                    liveListFav.setLiveStreamCategoryName(resources.getString(R.string.favourites))
                    liveListFav.setLiveStreamCounter(AppConst.liveFavouritesList.size)
                    // The built-in entries take the first two slots, so the repository's own
                    // categories start at index 2.
                    liveListDetail?.add(0, liveListAll)
                    liveListDetail?.add(1, liveListFav)
                    // Assigned only after both inserts succeed. Any exception before this point
                    // leaves the previous value in place.
                    liveListDetailAvailable = liveListDetail
                } catch (ignored: java.lang.Exception) {
                }
            }
            // In M3U mode the fragment is never loaded. Every tag lookup then returns null, and
            // the unguarded forwarding methods throw.
            if (!Common.getCurrentAPPType(this@TVGuideActivity)
                    .equals(AppConst.TYPE_M3U)
            ) {
                if (liveListDetailAvailable != null && !liveListDetailAvailable!!.isEmpty()) {
                    // Opens on the first real category when there is one. For example, a
                    // repository list of [News, Sports] becomes [All, Favourites, News, Sports],
                    // with size 4, so the guide opens on News. An empty repository list leaves
                    // only [All, Favourites], with size 2, so it opens on "All" with ID "0".
                    if (liveListDetailAvailable!!.size > 2) {
                        liveStreamSelectedCategoryID = liveListDetailAvailable!![2].getLiveStreamCategoryID()
                        liveStreamSelectedCategoryName =
                            liveListDetailAvailable!![2].getLiveStreamCategoryName()
                    } else {
                        liveStreamSelectedCategoryID = liveListDetailAvailable!![0].getLiveStreamCategoryID()
                        liveStreamSelectedCategoryName =
                            liveListDetailAvailable!![0].getLiveStreamCategoryName()
                    }
                    loadEPGFragment()
                }
            }
        }
    }

    private fun loadEPGFragment() {
        // Every lookup in this class depends on the "epg_fragment" tag used here. commit() only
        // schedules the transaction, so the fragment can be found by its tag only after the
        // transaction has run.
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_container,
            EpgFragment.newInstance(liveStreamSelectedCategoryID, liveStreamSelectedCategoryName),
            "epg_fragment"
        ).commit()
    }

    private fun resetFocusToTop() {
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).resetFocusToTop()
    }

    /**
     * Closes the options sidebar and then scrolls the grid. There is no try/catch here, so if the
     * fragment is missing the failed cast throws to the caller.
     */
    fun autoScrollToCurrentProgram() {
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).hideOptionsSidebar(
            false
        )
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).autoScrollToBestProgramme()
    }

    /**
     * Returns false when there is no fragment or the fragment throws.
     */
    fun checkLoaderisVisible(): Boolean {
        return try {
            (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).checkLoaderisVisible()
        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * Returns false when there is no fragment. While this is false, key and back events stay with
     * the activity instead of going to the player.
     */
    fun fullScreen(): Boolean {
        try {
            return (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).isPlayerInFullScreen()
        } catch (ignored: Exception) {
        }
        return false
    }

    /**
     * Falls back to index 0 when there is no fragment.
     */
    fun getCurrentlySelectedEPGDaysFilterIndex(): Int {
        try {
            return (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).getCurrentlySelectedEPGDaysFilterIndex()
        } catch (ignored: Exception) {
        }
        return 0
    }

    fun getCurrentlySelectedEPGTimeOfDayFilterIndex(): Int {
        try {
            return (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).getCurrentlySelectedEPGTimeOfDayFilterIndex()
        } catch (ignored: Exception) {
        }
        return 0
    }

    /**
     * Neither this method nor the next catches anything, so a missing fragment throws to the
     * caller.
     */
    fun getProgramGuideSelectedDate(): String {
        return (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).getProgramGuideSelectedDate()
    }

    fun getProgramGuideSelectedTimeOfDay(): String {
        return (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).getProgramGuideSelectedTimeOfDay()
    }

    fun shouldBlockLeftRightDPADEvent(shouldBlockLeftRightEvent: Boolean) {
        this.shouldBlockLeftRightDPADEvent = shouldBlockLeftRightEvent
    }

    /**
     * Stores the selection before forwarding it, so the selection is kept even if the fragment is
     * not there yet.
     */
    fun handleCategoryClick(liveStreamCategoryID: String?, liveStreamCategoryName: String?) {
        this.liveStreamSelectedCategoryID = liveStreamCategoryID
        this.liveStreamSelectedCategoryName = liveStreamCategoryName
        this.isChannelPlaying = false
        try {
            (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).userChangedCategory(
                liveStreamCategoryID, liveStreamCategoryName, false
            )
        } catch (ignored: Exception) {
        }
    }

    fun hideShadowBehindDialog() {
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).hideShadowBehindDialog()
    }

    /**
     * Back handling for full-screen playback. A failure inside the fragment is ignored.
     */
    fun onBackPressInActivity() {
        try {
            (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).onBackPress()
        } catch (ignored: Exception) {
        }
    }

    @SuppressLint("GestureBackNavigation")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // In full screen every key press goes to the fragment. If that call throws, execution
        // falls through to super.onKeyDown.
        if (fullScreen()) {
            try {
                return (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).onKeyDown(
                    keyCode, event
                )
            } catch (ignored: Exception) {
            }
        } else when (keyCode) {
            // Nothing is returned here, so after backPressed the key still reaches super.onKeyDown
            // at the bottom.
            KeyEvent.KEYCODE_BACK -> backPressed()

            KeyEvent.KEYCODE_DPAD_UP -> {
                if (System.currentTimeMillis() - DPADLastPressTime < DpadPauseTime) {
                    return true
                }
                DPADLastPressTime = System.currentTimeMillis()
                // Returning false lets the framework move focus as it normally would. Returning
                // true above swallows a press that arrives within the debounce window.
                return false
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (System.currentTimeMillis() - DPADLastPressTime < DpadPauseTime) {
                    return true
                }
                DPADLastPressTime = System.currentTimeMillis()
                try {
                    // `&&` binds tighter than `||`, so this is true when focus is on either filter
                    // view. DOWN from a filter sends focus straight to the grid and consumes the
                    // key.
                    if (currentFocus != null && currentFocus!!.id == R.id.programguide_day_filter ||
                        currentFocus != null && currentFocus!!.id == R.id.programguide_time_of_day_filter
                    ) {
                        if ((supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).getProgramGuideGrid() != null) {
                            (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).getProgramGuideGrid()
                                .requestFocus()
                        }
                        return true
                    }
                } catch (ignored: java.lang.Exception) {
                }
                return false
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                try {
                    // While focus is on one of the three sidebar controls, LEFT is always
                    // consumed, so focus cannot move sideways out of them. In a left-to-right
                    // locale LEFT also closes an open sidebar, and the RIGHT branch below does the
                    // same for right-to-left locales.
                    if (this.currentFocus != null &&
                        (this.currentFocus!!.id == R.id.cl_jump_to_live ||
                                this.currentFocus!!.id == R.id.cl_day_filter ||
                                this.currentFocus!!.id == R.id.cl_time_of_day)
                    ) {
                        if (!Common.isSelectedLocaleRTL(this)) {
                            if ((supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).checkSidebarIsOpen()) {
                                (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).hideOptionsSidebar(
                                    true
                                )
                            }
                        }
                        return true
                    }
                } catch (ignored: java.lang.Exception) {
                }
                return false
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                try {
                    if (this.currentFocus != null &&
                        (this.currentFocus!!.id == R.id.cl_jump_to_live ||
                                this.currentFocus!!.id == R.id.cl_day_filter ||
                                this.currentFocus!!.id == R.id.cl_time_of_day)
                    ) {
                        if (Common.isSelectedLocaleRTL(this)) {
                            if ((supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).checkSidebarIsOpen()) {
                                (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).hideOptionsSidebar(
                                    true
                                )
                            }
                        }
                        return true
                    }
                } catch (ignored: java.lang.Exception) {
                }
                return false
            }

            else -> {}
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Outside full screen every key-up is reported as handled, so super.onKeyUp is never called.
     * In full screen the fragment's answer is returned.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (fullScreen()) {
            try {
                return (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).onKeyUp(
                    keyCode, event
                )
            } catch (ignored: Exception) {
            }
        }
        return true

    }


    /**
     * This setter and the next one ignore failures, so calling them before the fragment exists
     * does nothing.
     */
    fun setCurrentlySelectedEPGDaysFilterIndex(currentlySelectedEPGDaysFilterIndex: Int) {
        try {
            (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).setCurrentlySelectedEPGDaysFilterIndex(
                currentlySelectedEPGDaysFilterIndex
            )
        } catch (ignored: Exception) {
        }
    }

    fun setCurrentlySelectedEPGTimeOfDayFilterIndex(currentlySelectedEPGTimeOfDayFilterIndex: Int) {
        try {
            (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).setCurrentlySelectedEPGTimeOfDayFilterIndex(
                currentlySelectedEPGTimeOfDayFilterIndex
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * The dialog and shadow methods from here down are not guarded, so they throw when the
     * fragment is absent.
     */
    fun showProgramGuideDateDialog() {
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).showEPGDaysDialog()
    }

    fun showProgramGuideTimeOfDayDialog() {
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).showEPGTimeOfDayDialog()
    }

    fun showShadowBehindDialog() {
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).showShadowBehindDialog()
    }

    companion object {
        const val SELECTED_CATEGORY_ID: String = "SELECTED_CATEGORY_ID"
        const val SELECTED_CATEGORY_NAME: String = "SELECTED_CATEGORY_NAME"
    }
}
