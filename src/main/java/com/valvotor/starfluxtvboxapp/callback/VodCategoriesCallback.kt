/*
 * Movie category reply, identical in fields and JSON names to LiveStreamCategoriesCallback.
 */
package com.valvotor.starfluxtvboxapp.callback

class VodCategoriesCallback : LiveStreamCategoriesCallback()
