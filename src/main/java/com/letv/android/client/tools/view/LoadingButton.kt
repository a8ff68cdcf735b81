/*
 * A composite button that shows either a text label or a spinning image, both inflated from a
 * layout into this frame. Styled attributes are read into fields first, and the label and inner
 * layout are then set up from those fields. startAnim hides the label and spins the image without
 * end; stopAnim shows the label again and stops the spin. Text, colour, background and
 * enabled-state calls are passed to the inner views.
 */
package com.letv.android.client.tools.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.letv.android.client.tools.R

class LoadingButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {


    var loadingButtonLayout: FrameLayout? = null
    var loadingButtonText: TextView? = null
    var loadingButtonImage: ImageView? = null
    private var mRotateAnimation: RotateAnimation? = null

    private var text: CharSequence? = null
    private var textColor: ColorStateList? = null
    private var textSize = 0f
    private var background = 0

    init {
        initView(attributeSet, defStyleAttr)
    }

    private fun initView(attr: AttributeSet?, defStyle: Int) {
        // Must run before the child views are set up, because they take their values from the
        // fields this fills.
        loadAttributes(attr, defStyle)
        LayoutInflater.from(context).inflate(R.layout.feed_loading_button, this, true)

        loadingButtonLayout = findViewById(R.id.loading_button_layout)
        loadingButtonText = findViewById(R.id.loading_button_text)
        loadingButtonImage = findViewById(R.id.loading_button_loading)

        loadingButtonText?.text = this.text
        loadingButtonText?.setTextColor(textColor)
        // The size is already in pixels, so using pixel units keeps it from being scaled a second
        // time.
        loadingButtonText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        loadingButtonText?.isEnabled = isEnabled
        loadingButtonLayout?.setBackgroundResource(background)
    }

    private fun loadAttributes(attr: AttributeSet?, defStyle: Int) {

        val typedArray = context.obtainStyledAttributes(attr, R.styleable.loading_button, defStyle, 0)
        text = typedArray.getText(R.styleable.loading_button_lb_button_text)
        // Without a colour attribute, a one-entry list maps the enabled state to white.
        textColor = typedArray.getColorStateList(R.styleable.loading_button_lb_button_text_color)
            ?: ColorStateList(arrayOf<IntArray>(intArrayOf(android.R.attr.state_enabled)), intArrayOf(resources.getColor(R.color.white)))
        textSize = typedArray.getDimensionPixelSize(R.styleable.loading_button_lb_button_text_size, resources.getDimensionPixelSize(R.dimen.lb_default_text_size)).toFloat()
        // Falls back to the default drawable when no background attribute is set.
        background = typedArray.getResourceId(R.styleable.loading_button_lb_button_background, R.drawable.feed_follow_loading)

        typedArray.recycle()
    }

    fun setTextColor(textColor: Int) {
        loadingButtonText?.setTextColor(textColor)
    }

    /**
     * Sets the background on the inner layout, not on this frame.
     */
    override fun setBackgroundResource(resid: Int) {
        loadingButtonLayout?.setBackgroundResource(resid)
    }

    fun setText(text: CharSequence) {
        this.text = text
        loadingButtonText?.text = text
    }

    fun getText(): String {
        // If the label view was not found, the safe call gives null and toString returns the text
        // "null".
        return loadingButtonText?.text.toString().trim()

    }

    fun startAnim() {
        loadingButtonText?.visibility = View.INVISIBLE
        loadingButtonImage?.visibility = View.VISIBLE

        // Later calls reuse the animation built on the first call.
        if (mRotateAnimation != null && loadingButtonImage != null) {
            loadingButtonImage?.startAnimation(mRotateAnimation)
            return
        }

        // Turns 0 to 359 degrees around the image's centre (pivot 0.5 of its own width and
        // height).
        mRotateAnimation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        mRotateAnimation?.duration = 300
        val lin = LinearInterpolator()
        mRotateAnimation?.interpolator = lin
        // A repeat count of -1 loops at 300 ms per turn until stopAnim clears it.
        mRotateAnimation?.repeatCount = -1
        mRotateAnimation?.fillAfter = true
        mRotateAnimation?.startOffset = 10
        loadingButtonImage?.startAnimation(mRotateAnimation)
    }

    fun stopAnim() {
        loadingButtonText?.visibility = View.VISIBLE
        loadingButtonImage?.visibility = View.GONE
        // Clearing ends the endless loop; the animation object is kept for the next startAnim.
        loadingButtonImage?.clearAnimation()
    }

    override fun setEnabled(enabled: Boolean) {
        // Sets the state on the inner layout as well as on this frame.
        loadingButtonLayout?.isEnabled = enabled
        super.setEnabled(enabled)

    }

}
