/*
 * Declares an activity class that adds no members, so all behavior comes from BaseActivity.
 */
package com.valvotor.starfluxtvboxapp.activity

class APPInPurchaseActivity : BaseActivity()
