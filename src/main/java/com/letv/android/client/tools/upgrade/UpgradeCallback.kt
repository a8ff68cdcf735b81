/*
 * Receives the outcome of an upgrade check; the bean may be null.
 */
package com.letv.android.client.tools.upgrade

interface UpgradeCallback {
    fun checkUpgradeResult(bean: UpdateBean?)
}
