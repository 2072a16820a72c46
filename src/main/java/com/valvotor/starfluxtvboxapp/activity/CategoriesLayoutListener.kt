/*
 * Listens for layout passes finishing on a DpadRecyclerView; the callback ignores the state it
 * receives.
 */
package com.valvotor.starfluxtvboxapp.activity

import androidx.recyclerview.widget.RecyclerView

import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class CategoriesLayoutListener: DpadRecyclerView.OnLayoutCompletedListener {

    override fun onLayoutCompleted(state: RecyclerView.State) {

    }



}
