/*
 * Three independent Robolectric checks. The purchase activity must reach RESUMED with an empty
 * content frame. A dialog using MaxConnectionsKeyListener must close on Back only. The importer's
 * category comparators must order by sortingPos, treating null in one of two ways. Each test
 * builds its own objects, so they share no state and can run in any order.
 */
package com.valvotor.starfluxtvboxapp.activity

import android.app.AlertDialog
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.valvotor.starfluxtvboxapp.model.LiveStreamCategoryIdDBModel
import com.valvotor.starfluxtvboxapp.repository.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PurchaseDialogAndSortingTest {

    @Test
    fun purchaseScreenOpensEmpty() {
        // setup() drives create, start, resume and visible, so RESUMED shows the whole lifecycle
        // ran without throwing.
        val activity = Robolectric.buildActivity(APPInPurchaseActivity::class.java).setup().get()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        // Zero children means nothing was attached to android.R.id.content.
        assertEquals(0, activity.findViewById<ViewGroup>(android.R.id.content).childCount)
    }

    @Test
    fun maxConnectionsDialogClosesOnBackOnly() {
        val activity = Robolectric.buildActivity(APPInPurchaseActivity::class.java).setup().get()
        val dialog = AlertDialog.Builder(activity).setMessage("max").create()
        dialog.setOnKeyListener(MaxConnectionsKeyListener())
        dialog.show()
        // dispatchKeyEvent returns false when nothing consumes the key, so the centre key leaves
        // the dialog showing.
        assertFalse(dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)))
        assertTrue(dialog.isShowing)
        assertTrue(dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        // The dismissal is only seen after the main looper has run, so it must idle before
        // isShowing turns false.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun categoriesSortBySortingPos() {
        fun category(pos: Int?) = LiveStreamCategoryIdDBModel().apply { sortingPos = pos }
        // These six treat a null sortingPos as 0. With 2, null and -1 as input, that gives -1,
        // null, 2.
        val nullAsZero = listOf<Comparator<LiveStreamCategoryIdDBModel>>(
            ImportDataRepositoryAddNewCategoriesIntoSortedCategoriesListForLiveComparator<Any>(),
            ImportDataRepositoryAddNewCategoriesIntoSortedCategoriesListForLiveLambda12Comparator<Any>(),
            ImportDataRepositoryAddNewCategoriesIntoSortedCategoriesListForMoviesComparator<Any>(),
            ImportDataRepositoryAddNewCategoriesIntoSortedCategoriesListForMoviesLambda22Comparator<Any>(),
            ImportDataRepositoryAddNewCategoriesIntoSortedCategoriesListForSeriesComparator<Any>(),
            ImportDataRepositoryAddNewCategoriesIntoSortedCategoriesListForSeriesLambda32Comparator<Any>()
        )
        // The OneStream variants put null before every number, even -1.
        val nullFirst = listOf<Comparator<LiveStreamCategoryIdDBModel>>(
            ImportDataRepositoryAddNewCategoriesIntoSortedCategoriesListForLiveOneStreamComparator<Any>(),
            ImportDataRepositoryAddNewCategoriesIntoSortedCategoriesListForMoviesOneStreamComparator<Any>(),
            ImportDataRepositoryAddNewCategoriesIntoSortedCategoriesListForSeriesOneStreamComparator<Any>()
        )
        // -1 checks that negatives sort below a null-as-zero value. sortedWith is stable and
        // returns a new list, so one input serves all nine comparators.
        val categories = listOf(category(2), category(null), category(-1))
        nullAsZero.forEach { assertEquals(listOf(-1, null, 2), categories.sortedWith(it).map { c -> c.sortingPos }) }
        nullFirst.forEach { assertEquals(listOf(null, -1, 2), categories.sortedWith(it).map { c -> c.sortingPos }) }
    }
}
