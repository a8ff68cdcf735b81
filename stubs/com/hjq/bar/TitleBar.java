/*
 * Stand-in for TitleBar's com.hjq.bar.TitleBar (library not served here): a title bar made of a
 * left view (a back arrow by default), a centred title and a right view, with a thin line below.
 * Layout attributes (res/values/stubs_attrs.xml, styleable TitleBar): title, leftTitle, rightTitle,
 * leftIcon, rightIcon, titleColor, lineVisible. A view with no text and no icon is hidden.
 */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.letv.shortvideo.android.R;

public class TitleBar extends FrameLayout implements View.OnClickListener {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private final View lineView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(12);
        leftView = newText(Gravity.CENTER_VERTICAL | Gravity.START, 15);
        titleView = newText(Gravity.CENTER, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        rightView = newText(Gravity.CENTER_VERTICAL | Gravity.END, 15);
        leftView.setPadding(pad, 0, pad, 0);
        rightView.setPadding(pad, 0, pad, 0);
        leftView.setCompoundDrawablePadding(dp(4));
        rightView.setCompoundDrawablePadding(dp(4));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        lineView = new View(context);
        lineView.setBackgroundColor(0xFFECECEC);
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)), Gravity.BOTTOM));

        Drawable leftIcon = null;
        Drawable rightIcon = null;
        if (attrs != null) {
            // Only the attributes read below have any effect. The library's other TitleBar
            // attributes, such as text sizes, side-view colours and bar styles, change nothing in
            // this stub.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            titleView.setText(a.getText(R.styleable.TitleBar_title));
            leftView.setText(a.getText(R.styleable.TitleBar_leftTitle));
            rightView.setText(a.getText(R.styleable.TitleBar_rightTitle));
            if (a.hasValue(R.styleable.TitleBar_leftIcon)) {
                leftIcon = a.getDrawable(R.styleable.TitleBar_leftIcon);
            } else {
                leftIcon = new BackArrow(dp(20));
            }
            rightIcon = a.getDrawable(R.styleable.TitleBar_rightIcon);
            if (a.hasValue(R.styleable.TitleBar_titleColor)) {
                titleView.setTextColor(a.getColor(R.styleable.TitleBar_titleColor, Color.BLACK));
            }
            lineView.setVisibility(a.getBoolean(R.styleable.TitleBar_lineVisible, true) ? VISIBLE : GONE);
            a.recycle();
        } else {
            leftIcon = new BackArrow(dp(20));
        }
        setLeftIcon(leftIcon);
        setRightIcon(rightIcon);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    private TextView newText(int gravity, int sp) {
        TextView t = new TextView(getContext());
        t.setGravity(gravity);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(0xFF222222);
        return t;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap_content bar takes the usual action bar height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftView) {
            listener.onLeftClick(v);
        } else if (v == titleView) {
            listener.onTitleClick(v);
        } else if (v == rightView) {
            listener.onRightClick(v);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener l) {
        listener = l;
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public TitleBar setTitle(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public TitleBar setLeftTitle(CharSequence text) {
        leftView.setText(text);
        updateVisibility(leftView);
        return this;
    }

    public TitleBar setRightTitle(CharSequence text) {
        rightView.setText(text);
        updateVisibility(rightView);
        return this;
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        updateVisibility(leftView);
        return this;
    }

    public TitleBar setRightIcon(Drawable drawable) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        updateVisibility(rightView);
        return this;
    }

    public TitleBar setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }

    private static void updateVisibility(TextView v) {
        boolean hasIcon = false;
        for (Drawable d : v.getCompoundDrawables()) {
            hasIcon |= d != null;
        }
        v.setVisibility(hasIcon || (v.getText() != null && v.getText().length() > 0) ? VISIBLE : INVISIBLE);
    }

    /** The default left icon: a plain "<" arrow. */
    private static final class BackArrow extends Drawable {
        private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BackArrow(int size) {
            this.size = size;
            paint.setColor(0xFF222222);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setStrokeWidth(size / 10f);
            paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        }

        @Override
        public void draw(android.graphics.Canvas canvas) {
            android.graphics.Rect b = getBounds();
            float cx = b.left + b.width() * 0.6f;
            float x = b.left + b.width() * 0.3f;
            float cy = b.exactCenterY();
            float h = b.height() * 0.35f;
            canvas.drawLine(cx, cy - h, x, cy, paint);
            canvas.drawLine(x, cy, cx, cy + h, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}
