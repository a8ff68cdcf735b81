/*
 * Subclasses the library's NativeAdContainer and adds no behaviour. Each constructor passes its
 * arguments unchanged to the matching super constructor.
 */
package adsdk.dw.com.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class SytNativeAdContainer extends NativeAdContainer {
    public SytNativeAdContainer(Context context) {
        super(context);
    }

    public SytNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SytNativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
