package com.le

/**
 * Called by HotFeedFollowHelper.checkFollowStatus only after a successful, parsed response.
 */
interface IFollowListener {
    /**
     * @param isFollowed 当前用户是否关注过该Up主
     * */
    fun onFollow(isFollowed: Boolean)
}
