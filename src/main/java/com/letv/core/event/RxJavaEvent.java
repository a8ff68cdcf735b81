/*
 * Holds event types; ClickEvent carries a clicked item's position and category tag.
 */
package com.letv.core.event;

public interface RxJavaEvent {

    public static class ClickEvent {
        public int clickPos; // 点击项的位置
        public int tag;      // 点击项的类别
        public ClickEvent(int clickPos, int tag) {
            this.clickPos = clickPos;
            this.tag = tag;
        }
    }

}
