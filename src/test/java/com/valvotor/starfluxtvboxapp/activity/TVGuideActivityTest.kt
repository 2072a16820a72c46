/*
 * Drives TVGuideActivity and its EpgFragment under Robolectric with data written straight into
 * Common.repo. store() adds three channels and two programmes. launch() builds a fresh activity,
 * and await() waits until the fragment view exists and the loader is hidden, then lays the window
 * out at 1920x1080. The short helpers read rows and texts, send keys with the real focus, fire the
 * back callback and pick dialog items, so each test reads as screen actions followed by expected
 * texts.
 */
package com.valvotor.starfluxtvboxapp.activity

import android.content.Context
import android.view.*
import android.view.KeyEvent.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.valvotor.starfluxtvboxapp.R.id
import com.valvotor.starfluxtvboxapp.callback.*
import com.valvotor.starfluxtvboxapp.fragment.EpgFragment
import com.valvotor.starfluxtvboxapp.utils.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TVGuideActivityTest {
    private lateinit var a: TVGuideActivity
    /**
     * This is null until the fragment is added, and it stays null when the launch skips it, as the
     * firebase/m3u launch shows.
     */
    private val f get() = a.supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment?

    // News: BBC (a film tomorrow 13:00), CNN (live now); Sport: ESPN; no categories yet.
    private fun store() = with(Common.repo!!) {
        // Cleared first so Favourites counts 0 in every test that stores data.
        AppConst.liveFavouritesList.clear()
        // Stream ids become 1 to 3 and EPG ids e1 to e3, so CNN is stream 2 and plays as .../2.ts.
        addAllAvailableChannel(listOf("BBC" to "News", "CNN" to "News", "ESPN" to "Sport").mapIndexed { i, (n, c) ->
            LiveStreamsCallback().apply { streamId = i + 1; name = n; categoryId = c; epgChannelId = "e${i + 1}" } }, "")
        // Tomorrow at 13:00 local time. Seconds and milliseconds stay as now, which the 13:00
        // label ignores.
        val t = Calendar.getInstance().apply { add(Calendar.DATE, 1); set(Calendar.HOUR_OF_DAY, 13); set(Calendar.MINUTE, 0) }.timeInMillis
        val now = System.currentTimeMillis()
        // Each array binds to the epg table's five columns in order. The film lasts one minute,
        // and the live programme spans now by a minute each way.
        for (p in listOf(arrayOf(0, "e1", "Film", t, t + 60000), arrayOf(0, "e2", "Live", now - 60000, now + 60000)))
            writableDatabase.execSQL("INSERT INTO epg VALUES (?,?,?,?,?)", p)
    }

    /**
     * Assigns a before awaiting, because await reads the activity through a and f.
     */
    private fun launch() = Robolectric.buildActivity(TVGuideActivity::class.java).setup().get().let { a = it; await() }

    /**
     * repeat is inline, so the return leaves await as soon as the guide is ready and then lays out
     * the window. After 300 rounds of 5 ms it returns without error, and the test's own assertions
     * fail.
     */
    private fun await() = repeat(300) {
        ShadowLooper.idleMainLooper()
        if (f?.view != null && !a.checkLoaderisVisible()) return a.window.decorView.run {
            measure(1920 or (1 shl 30), 1080 or (1 shl 30)); layout(0, 0, 1920, 1080); ShadowLooper.idleMainLooper()
        }
        Thread.sleep(5)
    }

    private fun <T : View> v(id: Int): T = a.findViewById(id)
    private fun rows(list: Int = id.rv_programguide) = v<RecyclerView>(list).run { (0 until childCount).map { getChildAt(it) } }
    private fun t(v: View) = "${(v as TextView).text}"
    private fun texts() = rows().map { t(it.findViewById(id.tv_channel_name)) + ":" + t(it.findViewById(id.tv_programmes)) }
    private fun names() = texts().map { it.substringBefore(":") }
    private fun open() = f!!.checkSidebarIsOpen()
    private fun focus() = a.window.decorView.findFocus()
    /**
     * Points Robolectric's current focus at the focused view before onKeyDown runs. Returns
     * whether the key was handled.
     */
    private fun key(k: Int) = shadowOf(a).setCurrentFocus(focus()).let { a.onKeyDown(k, KeyEvent(ACTION_DOWN, k)) }
    /**
     * Calls the topmost registered back callback directly. This needs
     * setEnableOnBackInvokedCallback(true), which filtersJumpToLivePlayAndBack sets.
     */
    private fun back() = a.window.decorView.viewRootImpl.onBackInvokedDispatcher.topCallback.onBackInvoked()
    private fun choose(i: Int) = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i)
    private fun prefs() = a.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE).edit()

    @Test
    fun opensOnAllOrFirstCategoryAndCategoryClickReloads() {
        store()
        launch()
        assertEquals(listOf("BBC", "CNN", "ESPN"), names())
        Common.repo!!.addLiveCategories(listOf("News", "Sport").map { LiveStreamCategoriesCallback().apply { categoryId = it; categoryName = it } }, "")
        // The second launch sees the categories. All counts every channel, Favourites is 0 after
        // store(), and the guide opens on the first real category, News.
        launch()
        val categories = rows(id.rv_categories)
        assertEquals(listOf("All (3)", "Favourites (0)", "News (2)", "Sport (1)"), categories.map(::t))
        assertEquals(listOf("BBC", "CNN"), names())
        var seen = -1
        // Records the item count of the next layout, proving the list laid out again with exactly
        // one channel.
        v<DpadRecyclerView>(id.rv_programguide).addOnLayoutCompletedListener(object : DpadRecyclerView.OnLayoutCompletedListener {
            override fun onLayoutCompleted(state: RecyclerView.State) { seen = state.itemCount }
        })
        categories[3].performClick()
        await()
        assertEquals(listOf("ESPN"), names())
        assertEquals(1, seen)
        assertNull(a.ref)
        // Firebase storage with the m3u app type makes the next launch set a.ref and add no EPG
        // fragment. Back then finishes the activity.
        prefs().putString(AppConst.LOGIN_PREF_STORAGE_MODE, AppConst.APP_STORAGE_PREF_MODE_FIREBASE)
            .putString(AppConst.LOGIN_PREF_APP_TYPE, AppConst.TYPE_M3U).commit()
        launch()
        assertNull(f)
        assertNotNull(a.ref)
        key(KEYCODE_BACK)
        assertTrue(a.isFinishing)
    }

    @Test
    fun filtersJumpToLivePlayAndBack() {
        store()
        // Required for back() to find a registered callback.
        ShadowApplication.setEnableOnBackInvokedCallback(true)
        launch()
        // The date dialog shows the v_shadow overlay, and choosing an item hides it again.
        a.showProgramGuideDateDialog()
        assertTrue(v<View>(id.v_shadow).isShown)
        // Date item 1 is the day that contains BBC's 13:00 film. Time-of-day item 2 is 12:00 -
        // 18:00.
        choose(1)
        a.showProgramGuideTimeOfDayDialog()
        choose(2)
        await()
        assertEquals(listOf(false, 1, 2, "12:00 - 18:00"), listOf(v<View>(id.v_shadow).isShown, a.getCurrentlySelectedEPGDaysFilterIndex(),
            a.getCurrentlySelectedEPGTimeOfDayFilterIndex(), t(v(id.programguide_time_of_day_filter))))
        // CNN's live programme and ESPN both fall outside that window, so they show No programme.
        assertEquals(listOf("BBC:13:00 Film", "CNN:No programme", "ESPN:No programme"), texts())
        v<View>(id.tv_options).performClick()
        // Left to right: RIGHT keeps the sidebar open, LEFT closes it.
        assertEquals(listOf(true, true, true, false), listOf(key(KEYCODE_DPAD_RIGHT), open(), key(KEYCODE_DPAD_LEFT), open()))
        v<View>(id.tv_options).performClick()
        // The helper's lock holds the grid's database read until the loader has been seen.
        synchronized(Common.repo!!) {
            v<View>(id.cl_jump_to_live).performClick()
            assertEquals(listOf(false, true), listOf(open(), a.checkLoaderisVisible()))
        }
        await()
        // Jumping to live moves the guide to now, so CNN's row shows its Live programme and takes
        // focus.
        assertTrue(texts()[1].endsWith("Live"))
        val row = rows()[1]
        assertSame(row, focus())
        v<View>(id.programguide_day_filter).requestFocus()
        // DOWN from the day filter moves focus into the guide list, and UP is handled as well.
        assertEquals(listOf(true, true, true), listOf(key(KEYCODE_DPAD_DOWN), v<View>(id.rv_programguide).hasFocus(), key(KEYCODE_DPAD_UP)))
        prefs().putString(AppConst.LOGIN_PREF_SERVER_URL, "http://srv/").putString(AppConst.LOGIN_PREF_USERNAME, "u")
            .putString(AppConst.LOGIN_PREF_PASSWORD, "p").commit()
        row.performClick()
        assertEquals("http://srv/live/u/p/2.ts", shadowOf(v<VideoView>(id.vv_player)).videoPath)
        assertTrue(a.isChannelPlaying)
        // A second click on the playing row goes full screen, and back() leaves full screen before
        // anything else.
        row.performClick()
        assertTrue(a.fullScreen())
        back()
        assertFalse(a.fullScreen())
        // While the sidebar is open, Back only closes it.
        v<View>(id.tv_options).performClick()
        key(KEYCODE_BACK)
        assertFalse(open())
        row.requestFocus()
        // From a guide row, Back first moves focus up to the day filter, and only a Back from
        // there finishes.
        back()
        assertEquals(listOf(id.programguide_day_filter, false), listOf(focus().id, a.isFinishing))
        back()
        assertTrue(a.isFinishing)
    }

    @Test
    @Config(qualifiers = "ar")
    fun rightClosesSidebarRightToLeft() {
        // No store() here, because only sidebar keys are checked.
        launch()
        v<View>(id.tv_options).performClick()
        assertEquals(listOf(true, true, true, false), listOf(key(KEYCODE_DPAD_LEFT), open(), key(KEYCODE_DPAD_RIGHT), open()))
    }

    @Test
    fun guideListsScrollLinearlyIn150ms() {
        // Forty rows per list overflow a 1080 px screen, leaving room to scroll 300 px.
        Common.repo!!.addLiveCategories(List(40) { LiveStreamCategoriesCallback().apply { categoryId = "0"; categoryName = "$it" } }, "")
        Common.repo!!.addAllAvailableChannel(List(40) { LiveStreamsCallback().apply { name = "$it"; categoryId = "0" } }, "")
        launch()
        // While frames are paused they advance only as idleMainLooper moves the clock, so the
        // offsets depend on elapsed time alone.
        ShadowChoreographer.setPaused(true)
        for (list in listOf(id.rv_categories, id.rv_programguide)) with(v<RecyclerView>(list)) {
            smoothScrollBy(0, 300)
            // Linear: 32 px a 16 ms frame, all 300 px by 150 ms.
            assertEquals(listOf(160, 300), List(2) { ShadowLooper.idleMainLooper(80, TimeUnit.MILLISECONDS); computeVerticalScrollOffset() })
        }
    }
}
