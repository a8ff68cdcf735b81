/*
 * Log tag used by the feed layout manager and smooth scroller.
 */
package com.dorteto.shortvideo.view

internal const val TAG = "FeedRecyclerView"
