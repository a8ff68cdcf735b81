/*
 * A DialogFragment with a full-screen, no-title theme that inflates one layout and closes when
 * either the close mark or the picture itself is tapped.
 */
package com.dorteto.task.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.dorteto.task.R

/**
 * "How to take a screenshot": a full-screen picture of the example, closed by its close mark.
 */
class TaskScreenshotDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun getInstance(): TaskScreenshotDialog? = TaskScreenshotDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the dialog is created, for the style and theme to take
        // effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.task_screenshot_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismissAllowingStateLoss lets a tap close the dialog even after the host has saved its
        // state, where dismiss() would throw.
        view.findViewById<ImageView>(R.id.task_screenshot_close)?.setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<ImageView>(R.id.task_screenshot_img)?.setOnClickListener { dismissAllowingStateLoss() }
    }
}
