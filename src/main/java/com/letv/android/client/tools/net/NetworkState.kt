/*
 * The three network states that NetWorkHelper reports.
 */
package com.letv.android.client.tools.net

enum class NetworkState {
    WIFI , CELLULAR , NONE
}
