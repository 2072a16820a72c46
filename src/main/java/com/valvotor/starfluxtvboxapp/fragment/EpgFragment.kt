/*
 * The guide's state is categoryId, daysIndex and timeOfDayIndex, and every change to them goes
 * through showFilters and then loadGrid. loadGrid reads channels and programmes from Common.repo
 * on the IO dispatcher and swaps them into rows on the main thread. The host must be a
 * TVGuideActivity, because tv() casts to it for the dialogs, the shadow and category clicks. The
 * public methods let the host read and change this state and pass BACK to the fragment. A click on
 * a channel plays it in the VideoView, and a second click on the same channel goes full screen.
 */
package com.valvotor.starfluxtvboxapp.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.valvotor.starfluxtvboxapp.R
import com.valvotor.starfluxtvboxapp.activity.CategoriesLayoutListener
import com.valvotor.starfluxtvboxapp.activity.CategoriesSmoothScrollConfig
import com.valvotor.starfluxtvboxapp.activity.ChannelsLayoutListener
import com.valvotor.starfluxtvboxapp.activity.ChannelsSmoothScrollConfig
import com.valvotor.starfluxtvboxapp.activity.TVGuideActivity
import com.valvotor.starfluxtvboxapp.callback.LiveStreamsCallback
import com.valvotor.starfluxtvboxapp.utils.AppConst
import com.valvotor.starfluxtvboxapp.utils.Common
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The TV guide: categories on the side, a grid of the category's channels with their programmes in the
 * selected day and six-hour slot, an options sidebar and a small player that can go full screen.
 */
class EpgFragment : Fragment() {
    // One grid row: a channel, its programmes in the window, and whether something airs on it now.
    private class Row(val stream: LiveStreamsCallback, val programmes: List<Pair<Long, String>>, val live: Boolean)

    /**
     * Generic adapter that inflates layout for every row and leaves all binding to the bind
     * lambda. It keeps a reference to items, so the grid sees changes to rows only after
     * notifyDataSetChanged.
     */
    private class RowAdapter<T>(private val items: List<T>, private val layout: Int, private val bind: (View, Int) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        /**
         * bind runs again on every rebind; setOnClickListener replaces the previous listener
         * rather than adding another.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bind(holder.itemView, position)
    }

    /**
     * Null until onViewCreated reads the argument; loadGrid treats null as "0", all live streams.
     */
    private var categoryId: String? = null
    /**
     * Offset in days from today, and also the index into dayLabels, whose seven entries allow 0 to
     * 6.
     */
    private var daysIndex = 0
    /**
     * Six-hour slot, where the slot's start hour is index × 6; it also indexes the epg_time_of_day
     * string array.
     */
    private var timeOfDayIndex = 0
    private var fullScreen = false
    /**
     * Stream id now in the player; play compares against it to spot a second click, and a category
     * change clears it.
     */
    private var playingId: Int? = null
    // Row to focus once it is bound (the channel airing now after a jump to live), -1 for none.
    private var focusRow = -1
    /**
     * The latest grid load; starting a new one cancels it, so a slower earlier load cannot replace
     * newer rows.
     */
    private var loadJob: Job? = null
    /**
     * The same list object the grid adapter holds, so it is cleared and refilled in place, never
     * reassigned.
     */
    private val rows = ArrayList<Row>()

    private lateinit var content: View
    private lateinit var topBar: View
    private lateinit var options: View
    private lateinit var dayFilter: TextView
    private lateinit var timeOfDayFilter: TextView
    private lateinit var sidebar: View
    private lateinit var loader: View
    private lateinit var shadow: View
    private lateinit var player: VideoView
    /**
     * The player's params from the inflated layout, kept so setFullScreen can restore the small
     * player.
     */
    private lateinit var playerSmallParams: ViewGroup.LayoutParams
    private lateinit var grid: DpadRecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_epg, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set by newInstance; a fragment created any other way gets null, which shows all
        // channels.
        categoryId = arguments?.getString(TVGuideActivity.SELECTED_CATEGORY_ID)
        content = view.findViewById(R.id.ll_content)
        topBar = view.findViewById(R.id.ll_top_bar)
        options = view.findViewById(R.id.tv_options)
        dayFilter = view.findViewById(R.id.programguide_day_filter)
        timeOfDayFilter = view.findViewById(R.id.programguide_time_of_day_filter)
        sidebar = view.findViewById(R.id.ll_sidebar)
        loader = view.findViewById(R.id.pb_loader)
        shadow = view.findViewById(R.id.v_shadow)
        player = view.findViewById(R.id.vv_player)
        // Must be read here, before any setFullScreen call replaces the params.
        playerSmallParams = player.layoutParams
        grid = view.findViewById(R.id.rv_programguide)

        options.setOnClickListener {
            sidebar.visibility = View.VISIBLE
            // Moves the D-pad focus into the now visible sidebar.
            view.findViewById<View>(R.id.cl_jump_to_live).requestFocus()
        }
        dayFilter.setOnClickListener { tv().showProgramGuideDateDialog() }
        timeOfDayFilter.setOnClickListener { tv().showProgramGuideTimeOfDayDialog() }
        view.findViewById<View>(R.id.cl_day_filter).setOnClickListener { tv().showProgramGuideDateDialog() }
        view.findViewById<View>(R.id.cl_time_of_day).setOnClickListener { tv().showProgramGuideTimeOfDayDialog() }
        view.findViewById<View>(R.id.cl_jump_to_live).setOnClickListener { tv().autoScrollToCurrentProgram() }

        // The categories are taken from the activity once, at view creation; a null list gives an
        // empty column.
        val categories = tv().liveListDetailAvailable ?: ArrayList()
        val categoryList = view.findViewById<DpadRecyclerView>(R.id.rv_categories)
        categoryList.addOnLayoutCompletedListener(CategoriesLayoutListener())
        categoryList.setSmoothScrollBehavior(CategoriesSmoothScrollConfig(LinearInterpolator()))
        categoryList.adapter = RowAdapter(categories, R.layout.row_category) { v, i ->
            val c = categories[i]
            (v as TextView).text = "${c.getLiveStreamCategoryName()} (${c.getLiveStreamCounter()})"
            v.setOnClickListener { tv().handleCategoryClick(c.getLiveStreamCategoryID(), c.getLiveStreamCategoryName()) }
        }

        grid.addOnLayoutCompletedListener(ChannelsLayoutListener())
        grid.setSmoothScrollBehavior(ChannelsSmoothScrollConfig(LinearInterpolator()))
        // Created once and used only inside bind, on the main thread.
        val time = SimpleDateFormat("HH:mm", Locale.getDefault())
        grid.adapter = RowAdapter(rows, R.layout.row_channel) { v, i ->
            val r = rows[i]
            v.findViewById<TextView>(R.id.tv_channel_name).text = r.stream.name
            v.findViewById<TextView>(R.id.tv_programmes).text =
                if (r.programmes.isEmpty()) getString(R.string.no_programme)
                else r.programmes.joinToString("   ") { time.format(Date(it.first)) + " " + it.second }
            v.setOnClickListener { play(r.stream) }
            // After a jump to live, the first bind of the airing row takes focus; focusRow is
            // cleared first so later rebinds of that position do not steal it again.
            if (i == focusRow) {
                focusRow = -1
                // Posted so the focus request runs after the item is attached and laid out.
                v.post { v.requestFocus() }
            }
        }

        // Initial state: today, slot 0 (00:00 to 06:00), focus on the day filter, no jump to live.
        showFilters()
        dayFilter.requestFocus()
        loadGrid(false)
    }

    /**
     * Throws if the fragment is detached or its host is not a TVGuideActivity.
     */
    private fun tv() = requireActivity() as TVGuideActivity

    /**
     * Local midnight plus offset days; adding to DAY_OF_YEAR rolls over month and year ends, so
     * offset 1 on a month's last day gives the next month's first.
     */
    private fun dayStart(offset: Int): Calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        add(Calendar.DAY_OF_YEAR, offset)
    }

    // Today and the six days after it.
    private fun dayLabels(): Array<String> {
        val format = SimpleDateFormat("EEE d MMM", Locale.getDefault())
        // Index i is the label for dayStart(i), which is why daysIndex works both as the label
        // index and as the day offset.
        return Array(7) { format.format(dayStart(it).time) }
    }

    private fun timeOfDayLabels(): Array<String> = resources.getStringArray(R.array.epg_time_of_day)

    private fun showFilters() {
        // Both labels are rebuilt from the indexes, so this must run after every index change to
        // keep the filters in step with the grid.
        dayFilter.text = getProgramGuideSelectedDate()
        timeOfDayFilter.text = getProgramGuideSelectedTimeOfDay()
    }

    /** Loads the category's channels and their programmes in the selected window off the main thread. */
    private fun loadGrid(scrollToNow: Boolean) {
        // Cancelling first means only the latest request can fill rows.
        loadJob?.cancel()
        loader.visibility = View.VISIBLE
        // To getLiveStreamsByCategory, "0" means every live stream.
        val id = categoryId ?: "0"
        // Example: daysIndex 1 and timeOfDayIndex 3 give tomorrow at 18:00, and to is SLOT_MILLIS
        // later, at midnight; the slot always spans six elapsed hours.
        val from = dayStart(daysIndex).apply { set(Calendar.HOUR_OF_DAY, timeOfDayIndex * 6) }.timeInMillis
        val to = from + SLOT_MILLIS
        // Tied to the view lifecycle, so destroying the view cancels the load before it can touch
        // the views.
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            // Taken once, so every row tests "airing now" against the same instant.
            val now = System.currentTimeMillis()
            val loaded = withContext(Dispatchers.IO) {
                // Throws if Common.repo was never set.
                val repo = Common.repo!!
                // "-1" is Favourites: the live streams whose ids are in the favourites list.
                val streams = if (id == "-1") repo.getLiveStreamsByCategory("0")
                    .filter { AppConst.liveFavouritesList.contains(it.streamId.toString()) }
                else repo.getLiveStreamsByCategory(id)
                // One query per channel for the window, plus a second with a one-millisecond
                // window at now, which the && skips unless scrollToNow is true.
                streams.map {
                    // A channel without an EPG id is looked up as "", which matches only epg rows
                    // stored with an empty channel_id.
                    val epg = it.epgChannelId ?: ""
                    // Example: a programme from 17:00 to 19:00 falls in the 18:00 window, because
                    // start 17:00 < 24:00 and stop 19:00 > 18:00; it is listed with its 17:00
                    // start.
                    Row(it, repo.getEPGProgrammes(epg, from, to), scrollToNow && repo.getEPGProgrammes(epg, now, now + 1).isNotEmpty())
                }
            }
            // Back on the main thread, rows is refilled before notify, so binding never sees a
            // half-filled list.
            rows.clear()
            rows.addAll(loaded)
            // -1 when no jump was asked for or nothing airs now; the bind lambda reads it once.
            focusRow = if (scrollToNow) loaded.indexOfFirst { it.live } else -1
            grid.adapter?.notifyDataSetChanged()
            // Scrolling brings the row into view so it is bound and can take focus.
            if (focusRow >= 0) grid.scrollToPosition(focusRow)
            loader.visibility = View.GONE
        }
    }

    /**
     * Builds the live path from the saved server, username, password and stream id, starts the
     * player, and records the stream as playing.
     */
    private fun play(stream: LiveStreamsCallback) {
        // A click on the channel already playing makes the player full screen.
        if (stream.streamId == playingId) {
            setFullScreen(true)
            return
        }
        val prefs = requireContext().getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE)
        // Trailing slashes are trimmed so /live joins with exactly one slash; a missing server
        // leaves a path that starts at /live.
        val server = prefs.getString(AppConst.LOGIN_PREF_SERVER_URL, "")!!.trimEnd('/')
        val username = prefs.getString(AppConst.LOGIN_PREF_USERNAME, "")
        val password = prefs.getString(AppConst.LOGIN_PREF_PASSWORD, "")
        player.setVideoPath("$server/live/$username/$password/${stream.streamId}.ts")
        player.start()
        playingId = stream.streamId
        tv().isChannelPlaying = true
    }

    /**
     * Entering full screen hides the guide content behind the MATCH_PARENT player; leaving it
     * restores the saved params and gives focus back to the grid.
     */
    private fun setFullScreen(on: Boolean) {
        fullScreen = on
        content.visibility = if (on) View.GONE else View.VISIBLE
        player.layoutParams = if (on) FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        else playerSmallParams
        if (!on) grid.requestFocus()
    }

    /**
     * Shows a single-choice dialog with the current index checked; picking an item dismisses the
     * dialog and then applies the choice, and any dismissal hides the shadow again.
     */
    private fun showChoiceDialog(items: Array<String>, checked: Int, choose: (Int) -> Unit) {
        tv().showShadowBehindDialog()
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(items, checked) { dialog, which ->
                dialog.dismiss()
                choose(which)
            }
            .setOnDismissListener { tv().hideShadowBehindDialog() }
            .show()
    }

    fun checkSidebarIsOpen() = sidebar.visibility == View.VISIBLE

    /**
     * focusOptions gives focus back to the options button so it is not left on a hidden view.
     */
    fun hideOptionsSidebar(focusOptions: Boolean) {
        sidebar.visibility = View.GONE
        if (focusOptions) options.requestFocus()
    }

    /** True while the focus is below the top bar. */
    fun shouldResetFocusToTop(): Boolean {
        // With no focused view inside the fragment, the answer is false.
        var v: View? = view?.findFocus() ?: return false
        // Climbs the parent chain; ending at null means topBar was not an ancestor of the focused
        // view.
        while (v != null && v !== topBar) v = v.parent as? View
        return v == null
    }

    fun resetFocusToTop() {
        // Scrolls the grid to its first channel before focus moves up to the day filter.
        grid.scrollToPosition(0)
        dayFilter.requestFocus()
    }

    /** Today, the slot that holds now, and the grid at the first channel airing now. */
    fun autoScrollToBestProgramme() {
        daysIndex = 0
        // Example: at 14:30, hour 14 / 6 = 2, the 12:00 to 18:00 slot.
        timeOfDayIndex = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6
        showFilters()
        loadGrid(true)
    }

    fun checkLoaderisVisible() = loader.visibility == View.VISIBLE

    fun isPlayerInFullScreen() = fullScreen

    fun getCurrentlySelectedEPGDaysFilterIndex() = daysIndex

    fun setCurrentlySelectedEPGDaysFilterIndex(index: Int) {
        daysIndex = index
        // Every index setter keeps this order: store the index, refresh the labels, reload without
        // a jump to live.
        showFilters()
        loadGrid(false)
    }

    fun getCurrentlySelectedEPGTimeOfDayFilterIndex() = timeOfDayIndex

    fun setCurrentlySelectedEPGTimeOfDayFilterIndex(index: Int) {
        timeOfDayIndex = index
        showFilters()
        loadGrid(false)
    }

    /**
     * Labels are computed fresh, so after midnight the label shown for index 0 changes to the new
     * day.
     */
    fun getProgramGuideSelectedDate(): String = dayLabels()[daysIndex]

    fun getProgramGuideSelectedTimeOfDay(): String = timeOfDayLabels()[timeOfDayIndex]

    /**
     * Stops playback and clears playingId, so the next channel click starts a stream instead of
     * going full screen.
     */
    fun userChangedCategory(categoryId: String?, categoryName: String?, scrollToNow: Boolean) {
        this.categoryId = categoryId
        player.stopPlayback()
        playingId = null
        loadGrid(scrollToNow)
    }

    fun showShadowBehindDialog() {
        shadow.visibility = View.VISIBLE
    }

    fun hideShadowBehindDialog() {
        shadow.visibility = View.GONE
    }

    /**
     * The choice goes through the setter, so labels and grid refresh as for any other change.
     */
    fun showEPGDaysDialog() = showChoiceDialog(dayLabels(), daysIndex) { setCurrentlySelectedEPGDaysFilterIndex(it) }

    fun showEPGTimeOfDayDialog() =
        showChoiceDialog(timeOfDayLabels(), timeOfDayIndex) { setCurrentlySelectedEPGTimeOfDayFilterIndex(it) }

    /**
     * Outside full screen, BACK does nothing here.
     */
    fun onBackPress() {
        if (fullScreen) setFullScreen(false)
    }

    // Reached only in full screen: BACK leaves it, other keys are not handled.
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true marks BACK as consumed; false leaves other keys to the caller.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        onBackPress()
        return true
    }

    /**
     * Key-up events are never consumed here.
     */
    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean = false

    fun getProgramGuideGrid(): DpadRecyclerView = grid

    companion object {
        /**
         * 6 × 60 × 60 × 1000 = 21,600,000 ms, one slot; the L makes it a Long so it adds directly
         * to the millisecond times.
         */
        private const val SLOT_MILLIS = 6 * 60 * 60 * 1000L

        /**
         * The arguments Bundle is kept when the fragment is re-created, unlike constructor
         * parameters; onViewCreated reads back only the id.
         */
        fun newInstance(categoryId: String?, categoryName: String?) = EpgFragment().apply {
            arguments = Bundle().apply {
                putString(TVGuideActivity.SELECTED_CATEGORY_ID, categoryId)
                putString(TVGuideActivity.SELECTED_CATEGORY_NAME, categoryName)
            }
        }
    }
}
