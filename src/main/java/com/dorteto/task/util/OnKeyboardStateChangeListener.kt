package com.dorteto.task.util

/**
 * One callback covers both showing and hiding; isShow tells them apart.
 */
interface OnKeyboardStateChangeListener {
    /**
     * 输入法状态回调
     *
     * @param isShow         输入法是否弹出
     * @param heightDifference 输入法高度
     */
    fun onKeyboardStateChange(isShow: Boolean, heightDifference: Int)
}
