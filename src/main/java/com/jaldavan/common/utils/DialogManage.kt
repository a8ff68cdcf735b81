/*
 * Builds a dialog with a title, content text and up to two bottom buttons from one inflated
 * layout. The views are bound once during construction, so every setter can use them immediately.
 * Callers chain the setters, most of which return the same dialog, and then call show(). The
 * button text setters record whether their button closes the dialog, and the click wrappers read
 * that flag when the click happens. Every dismiss() notifies the optional Callback before the
 * window closes.
 */
package com.jaldavan.common.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.jaldavan.common.R

class DialogManage(context: Context) : AppCompatDialog(context) {

    private lateinit var titleTextView: TextView
    private lateinit var leftTextView: TextView
    private lateinit var rightTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var dividerView: View
    private lateinit var bottomDividerView: View
    private lateinit var bottomView: LinearLayout
    /**
     * These dismiss flags are read inside the click wrappers at click time, so they may be set
     * before or after onLeftClick and onRightClick.
     */
    private var mLeftDismiss = true
    private var mRightDismiss = true
    private var mCallbacks: Callback? = null

    init {
        initView()
        mLeftDismiss = true
        mRightDismiss = true
    }

    private fun initView() {
        // The layout is inflated with no parent, and setContentView then installs it as the whole
        // dialog body.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_base_dialog, null)
        titleTextView = dialogView.findViewById(R.id.sy_base_dialog_title)
        leftTextView = dialogView.findViewById(R.id.sy_base_dialog_left)
        rightTextView = dialogView.findViewById(R.id.sy_base_dialog_right)
        contentTextView = dialogView.findViewById(R.id.sy_base_dialog_content)
        dividerView = dialogView.findViewById(R.id.sy_base_dialog_divider_line)
        bottomDividerView = dialogView.findViewById(R.id.sy_base_dialog_bottom_divider)
        bottomView = dialogView.findViewById(R.id.sy_base_dialog_bottom_ll)
        setContentView(dialogView)
    }

    /** 设置左边按钮文字 */
    fun setLeftButton(left: String, dismiss: Boolean = true): DialogManage {
        // The first button configured reveals the bottom bar and hides the divider line. Later
        // calls find the bar already visible and skip this step.
        if (bottomView.visibility == View.GONE) {
            dividerView.visibility = View.GONE
            bottomView.visibility = View.VISIBLE
        }
        leftTextView.visibility = View.VISIBLE
        leftTextView.text = left
        mLeftDismiss = dismiss
        return this
    }

    /** 设置左边按钮背景 */
    fun setLeftButtonBackGrund(backRes: Int): DialogManage {
        if (bottomView.visibility == View.GONE) {
            dividerView.visibility = View.GONE
            bottomView.visibility = View.VISIBLE
        }
        // Setting only a background still shows the button and its bar, even when no text has been
        // set.
        leftTextView.visibility = View.VISIBLE
        leftTextView.setBackgroundResource(backRes)
        return this
    }


    /** 设置右边按钮文字 */
    fun setRightButton(right: String, dismiss: Boolean = true): DialogManage {
        if (bottomView.visibility == View.GONE) {
            dividerView.visibility = View.GONE
            bottomView.visibility = View.VISIBLE
        }
        rightTextView.visibility = View.VISIBLE
        rightTextView.text = right
        mRightDismiss = dismiss
        return this
    }

    /**
     * A String argument selects this overload. It writes into the layout's own title view and
     * returns the dialog for chaining.
     */
    fun setTitle(title: String): DialogManage {
        titleTextView.visibility = View.VISIBLE
        titleTextView.text = title
        return this
    }

    /**
     * Gravity defaults to horizontal centring; pass Gravity.START for left-aligned content.
     */
    fun setContent(content: String, gravity: Int = Gravity.CENTER_HORIZONTAL): DialogManage {
        contentTextView.visibility = View.VISIBLE
        contentTextView.text = content
        contentTextView.gravity = gravity
        return this
    }

    fun setContentColor(color: Int): DialogManage {
        // This also makes the content view visible, even if no text was ever set.
        contentTextView.visibility = View.VISIBLE
        contentTextView.setTextColor(color)
        return this
    }

    /**
     * A null listener still gives a button that closes the dialog when its flag is true. Calling
     * this again replaces the earlier wrapper.
     */
    fun onLeftClick(onClickListener: View.OnClickListener?): DialogManage {
        leftTextView.setOnClickListener {
            onClickListener?.onClick(it)
            if (mLeftDismiss) {
                dismiss()
            }
        }
        return this
    }

    fun onRightClick(onClickListener: View.OnClickListener?): DialogManage {
        rightTextView.setOnClickListener {
            onClickListener?.onClick(it)
            if (mRightDismiss) {
                dismiss()
            }
        }
        return this
    }

    fun cancelable(cancel: Boolean): DialogManage {
        // This only delegates to setCanceledOnTouchOutside, which governs taps outside the window.
        setCanceledOnTouchOutside(cancel)
        return this
    }

    /**
     * Returns nothing, so it must come last in a chain or be called on its own.
     */
    fun setContentMinHeight(minHeight: Int) {
        contentTextView.minHeight = minHeight
    }

    fun setCallback(callback: Callback) : DialogManage {
        mCallbacks = callback
        return this
    }

    override fun show() {
        if (leftTextView.visibility == View.VISIBLE && rightTextView.visibility == View.VISIBLE) {
            bottomDividerView.visibility = View.GONE
        } else {
            bottomDividerView.visibility = View.GONE
        }
        super.show()
    }

    override fun dismiss() {
        // The callback fires before the window closes, on every dismiss() call, including those
        // made by the button wrappers.
        mCallbacks?.onDismiss()
        super.dismiss()
    }

    interface Callback {
        fun onDismiss()
    }
}
