/*
 * Caches view lookups for a RecyclerView row so repeated binds skip findViewById. One SparseArray
 * maps view ids found directly in itemView. A nested SparseArray maps a parent id to its own
 * id-to-view cache, for children searched only under that parent. The casts to T are unchecked, so
 * asking for the wrong view type fails where the caller uses the result.
 */
package com.letv.android.client.tools.task

import android.content.Context
import android.util.SparseArray
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TaskViewHolder(val context: Context?, itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mViews: SparseArray<View>
    private val mChildViews: SparseArray<SparseArray<View?>>

    init {
        mViews = SparseArray()
        mChildViews = SparseArray()
    }

    fun <T : View?> getView(viewId: Int): T? {
        var view = mViews[viewId] as T?
        if (view == null) {
            view = itemView.findViewById<T>(viewId)
            // A missing id is stored as null, which fails the null check next time, so the search
            // runs again.
            mViews.put(viewId, view)
        }
        return view
    }

    fun <T : View?> getView(parentId: Int, viewId: Int): T? {
        var view: View?
        if (mChildViews[parentId] == null) {
            val childViews = SparseArray<View?>()
            mChildViews.put(parentId, childViews)
            // The parent is resolved through the first-level cache. If the parent is missing, the
            // child is null.
            view = getView<View>(parentId)?.findViewById(viewId)
            mChildViews[parentId].put(viewId, view)
        } else {
            view = mChildViews[parentId][viewId]
            if (view == null) {
                view = getView<View>(parentId)?.findViewById(viewId)
                mChildViews[parentId].put(viewId, view)
            }
        }
        // An unchecked cast; a mismatched T is not caught here.
        return view as T?
    }
}
