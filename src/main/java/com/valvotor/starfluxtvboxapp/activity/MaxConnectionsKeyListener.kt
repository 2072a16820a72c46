/*
 * Dismisses the dialog it is attached to when the Back key arrives.
 */
package com.valvotor.starfluxtvboxapp.activity

import android.content.DialogInterface
import android.view.KeyEvent

class MaxConnectionsKeyListener: DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keycode: Int, event: KeyEvent?): Boolean {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            dialog?.dismiss()
            // Returning true marks Back as consumed. Every other key returns false, so the
            // dialog's normal handling still runs.
            return true
        }
        return false
    }
}
