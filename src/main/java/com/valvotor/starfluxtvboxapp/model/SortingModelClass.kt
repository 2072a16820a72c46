/*
 * Category, stream type and position, stored as one sorting row by addSortingCategories.
 */
package com.valvotor.starfluxtvboxapp.model

class SortingModelClass(var categoryId: String? = null, var streamType: String? = null, var sortingPos: Int = 0)
