/*
 * Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGADynamicEntity (library not served here):
 * texts set for named layers of the movie; the placeholder drawing shows them.
 */
package com.opensource.svgaplayer;

import android.text.TextPaint;

import java.util.LinkedHashMap;
import java.util.Map;

public class SVGADynamicEntity {
    final Map<String, String> dynamicText = new LinkedHashMap<>();
    final Map<String, TextPaint> dynamicTextPaint = new LinkedHashMap<>();

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }

    public void clearDynamicObjects() {
        dynamicText.clear();
        dynamicTextPaint.clear();
    }
}
