/*
 * Fixes how a DpadRecyclerView animates scroll-by requests. Every scroll uses the injected linear
 * interpolator, whatever its dx and dy, for the same constant duration.
 */
package com.valvotor.starfluxtvboxapp.activity

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class ChannelsSmoothScrollConfig(private val linearInterpolator: LinearInterpolator): DpadRecyclerView.SmoothScrollByBehavior {
    override fun configSmoothScrollByInterpolator(dx: Int, dy: Int): Interpolator {
        return linearInterpolator
    }

    override fun configSmoothScrollByDuration(dx: Int, dy: Int): Int {
        // This is a duration in milliseconds and does not depend on distance. A 300 px scroll
        // therefore moves twice as fast as a 150 px one.
        return 150
    }
}
