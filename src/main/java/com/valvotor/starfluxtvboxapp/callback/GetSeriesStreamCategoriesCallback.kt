/*
 * Series category reply that reuses every field and JSON name of LiveStreamCategoriesCallback
 * unchanged.
 */
package com.valvotor.starfluxtvboxapp.callback

class GetSeriesStreamCategoriesCallback : LiveStreamCategoriesCallback()
