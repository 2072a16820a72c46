// Stand-in for the DpadRecyclerView library (not served): a RecyclerView with a vertical linear layout that
// tells its layout listeners (d_2) after each layout and takes its smooth-scroll curve and duration from h_2.
package com.rubensousa.dpadrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DpadRecyclerView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    interface d_2 {
        fun onLayoutCompleted(state: RecyclerView.State)
    }

    interface h_2 {
        fun configSmoothScrollByInterpolator(dx: Int, dy: Int): Interpolator
        fun configSmoothScrollByDuration(dx: Int, dy: Int): Int
    }

    private val layoutListeners = ArrayList<d_2>()
    private var smoothScrollBehavior: h_2? = null

    init {
        layoutManager = object : LinearLayoutManager(context) {
            override fun onLayoutCompleted(state: RecyclerView.State) {
                super.onLayoutCompleted(state)
                layoutListeners.forEach { it.onLayoutCompleted(state) }
            }
        }
    }

    fun addOnLayoutCompletedListener(listener: d_2) {
        layoutListeners.add(listener)
    }

    fun setSmoothScrollBehavior(behavior: h_2) {
        smoothScrollBehavior = behavior
    }

    override fun smoothScrollBy(dx: Int, dy: Int) {
        val behavior = smoothScrollBehavior ?: return super.smoothScrollBy(dx, dy)
        super.smoothScrollBy(dx, dy, behavior.configSmoothScrollByInterpolator(dx, dy), behavior.configSmoothScrollByDuration(dx, dy))
    }
}
