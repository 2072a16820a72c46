/*
 * Creates a MyCustomRepositoryClass when the process starts, before any activity runs, and stores
 * it in Common.repo, which EpgFragment later reads with !!.
 */
package com.valvotor.starfluxtvboxapp

import android.app.Application
import com.valvotor.starfluxtvboxapp.repository.MyCustomRepositoryClass
import com.valvotor.starfluxtvboxapp.utils.Common

class StarfluxApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Common.repo = MyCustomRepositoryClass(this)
    }
}
