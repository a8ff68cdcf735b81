/*
 * Callbacks for a dragged item: once selected, once drag or removal ends.
 */
package com.dorteto.shortvideo.video.interfaces;

public interface OnDragVHListener {

	/**
     * Item被选中时触发
     */
    void onItemSelected();

    /**
     * Item停止拖拽/移除时触发
     */
    void onItemFinish();

}
