package com.letv.core.view;

/**
 * Alpha of a view while pressed and otherwise.
 */
final class TouchAlpha {
    static final float PRESSED = 0.5f;
    static final float NORMAL = 1.0f;

    private TouchAlpha() {
    }
}
