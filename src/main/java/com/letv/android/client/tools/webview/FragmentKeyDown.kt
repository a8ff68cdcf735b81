/*
 * Lets a host pass key events to a fragment; true means consumed.
 */
package com.letv.android.client.tools.webview

import android.view.KeyEvent

/**
 *  Description: 事件回调
 */
public interface FragmentKeyDown {
    fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean
}
