/*
 * Orders category records by ascending sortingPos and compares the raw values with no default.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.model.LiveStreamCategoryIdDBModel
import java.util.Comparator

class ImportDataRepositoryAddNewCategoriesIntoSortedCategoriesListForMoviesOneStreamComparator<T> :
    Comparator<LiveStreamCategoryIdDBModel> {
    override fun compare(
        o1: LiveStreamCategoryIdDBModel,
        o2: LiveStreamCategoryIdDBModel
    ): Int {
        // With no default value, a null sortingPos is ranked below any number, including negative
        // ones.
        return compareValues(o1.sortingPos, o2.sortingPos)
    }
}
