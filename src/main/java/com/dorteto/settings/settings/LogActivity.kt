/*
 * Displays the exception log file EXCEPTIONINFO_NAME under PATH in a text view. It rereads the
 * file in a coroutine on mainScope each time the activity starts. onDestroy cancels the scope so a
 * pending read never touches a destroyed view.
 */
package com.dorteto.settings.settings

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.dorteto.settings.R
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.core.utils.LetvUtils
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class LogActivity : LetvBaseActivity() {


    companion object {
        /**
         * 记录异常日志的文件路径
         */
        val PATH: String =LetvUtils.getStorgePath() + "/leview/exceptionInfo/"
        const val EXCEPTIONINFO_NAME="exceptionInfo.log"

    }

    private val mainScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_log)
    }

    override fun onStart() {
        super.onStart()
        readLog()
    }

    private fun readLog() {
        mainScope.launch {
            val file = File(PATH, EXCEPTIONINFO_NAME)
            // No exception has been logged yet: nothing to show.
            if (!file.exists()) return@launch
            // Reads the whole file as UTF-8 into one string, and use closes the reader even if
            // reading throws.
            val text = FileInputStream(file).bufferedReader(Charsets.UTF_8).use { it.readText() }
            findViewById<TextView>(R.id.tv_log).text = text
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }


    override fun getAllFragmentTags(): Array<String> {
        // Returns a one-element array holding an empty tag rather than an empty array.
        return arrayOf("")
    }

    override fun getActivityName(): String {
        return LogActivity::class.java.simpleName
    }

    override fun getActivity(): Activity {
        return this
    }
}
