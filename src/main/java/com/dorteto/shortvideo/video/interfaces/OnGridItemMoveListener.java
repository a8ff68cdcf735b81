/*
 * Reports a grid item move, with offset-fix and default-block-bottom flags.
 */
package com.dorteto.shortvideo.video.interfaces;

public interface OnGridItemMoveListener {

	void onItemMove(int position, int toPosition, boolean needFixOffset, boolean isDefBlockBottom);
}
