/*
 * Sorts category records so that a lower sortingPos comes first, and null is read as 0.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.model.LiveStreamCategoryIdDBModel
import java.util.Comparator

class ImportDataRepositoryAddNewCategoriesIntoSortedCategoriesListForMoviesLambda22Comparator<T> :
    Comparator<LiveStreamCategoryIdDBModel> {
    override fun compare(
        o1: LiveStreamCategoryIdDBModel,
        o2: LiveStreamCategoryIdDBModel
    ): Int {
        // For example, 5 against null compares 5 with 0, which gives a positive result, so 5 sorts
        // after it.
        return compareValues(o1.sortingPos ?: 0, o2.sortingPos ?: 0)
    }
}
