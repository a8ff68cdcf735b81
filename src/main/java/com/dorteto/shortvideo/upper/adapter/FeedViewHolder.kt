/*
 * Caches view lookups for one RecyclerView row so repeated binds don't walk the view tree again.
 * getView(viewId) stores each itemView.findViewById result by id. getView(parentId, viewId) keeps
 * a second map per parent id and finds the parent through the first cache before searching inside
 * it. Both casts are unchecked, so the caller's type argument must match the real view.
 */
package com.dorteto.shortvideo.upper.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class FeedViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mViews = SparseArray<View>()

    private val mChildViews = SparseArray<SparseArray<View>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        var view = mViews.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            mViews.put(viewId, view)
        }

        return view as T
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(parentId: Int, viewId: Int): T {
        // The first lookup under a parent creates its inner map. A child that isn't found is
        // stored as null, so it is searched for again on the next call.
        if (mChildViews.get(parentId) == null) {
            mChildViews.put(parentId, SparseArray())
            val view = getView<View>(parentId)?.findViewById<View>(viewId)
            mChildViews.get(parentId).put(viewId, view)

            return view as T
        } else {
            var view = mChildViews.get(parentId).get(viewId)

            if (view == null) {
                view = getView<View>(parentId)?.findViewById<View>(viewId)

                mChildViews.get(parentId).put(viewId, view)
            }

            return view as T
        }
    }
}
