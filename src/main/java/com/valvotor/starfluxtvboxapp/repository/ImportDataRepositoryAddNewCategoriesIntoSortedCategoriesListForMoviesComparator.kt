/*
 * Orders category records by ascending sortingPos, and a missing position counts as 0.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.model.LiveStreamCategoryIdDBModel
import java.util.Comparator

class ImportDataRepositoryAddNewCategoriesIntoSortedCategoriesListForMoviesComparator<T> :
    Comparator<LiveStreamCategoryIdDBModel> {
    override fun compare(
        o1: LiveStreamCategoryIdDBModel,
        o2: LiveStreamCategoryIdDBModel
    ): Int {
        // Null and 0 compare as equal, so their relative order depends only on the sort routine.
        return compareValues(o1.sortingPos ?: 0, o2.sortingPos ?: 0)
    }
}
