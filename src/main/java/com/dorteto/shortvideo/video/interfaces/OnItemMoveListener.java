package com.dorteto.shortvideo.video.interfaces;

/**
 * Notified with both positions while an item is being dragged.
 */
public interface OnItemMoveListener {

    /**
     * 当Item被拖拽的时候被调用
     * @param fromPosition 拖拽前的position
     * @param toPosition 拖拽后的position
     */
    void onItemMove(int fromPosition, int toPosition);
}
