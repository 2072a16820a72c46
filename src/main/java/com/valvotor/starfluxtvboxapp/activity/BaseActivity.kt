/*
 * An open FragmentActivity subclass with no members of its own, for activities to extend.
 */
package com.valvotor.starfluxtvboxapp.activity

import androidx.fragment.app.FragmentActivity

open class BaseActivity : FragmentActivity()
