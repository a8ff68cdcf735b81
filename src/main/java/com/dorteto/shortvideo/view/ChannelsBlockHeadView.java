/*
 * Header for one block of the channel wall, inflated from its own layout. setType picks the title
 * and tip texts: type 0 gets the default block texts and any other value gets the other block
 * texts. updateView then decides whether the header shows. Call setType first, because updateView
 * reads the type it stores.
 */
package com.dorteto.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorteto.shortvideo.R;

public class ChannelsBlockHeadView extends RelativeLayout {

	private TextView mBlockNameView;

	private TextView mTipView;

	// 0 表示默认频道区块
	private int mType = 0;

	public ChannelsBlockHeadView(Context context) {
		this(context, null);
	}

	public ChannelsBlockHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelsBlockHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.shortvideo_channels_wall_block_head, this);
		initView();
	}

	private void initView() {
		mBlockNameView = (TextView) findViewById(R.id.channels_list_block_name);
		mTipView = (TextView) findViewById(R.id.channels_list_block_tip);
	}

	public void setType(int type) {
		mType = type;
		if (type == 0) {
			mBlockNameView.setText(R.string.channels_default_block);
			mTipView.setText(R.string.channels_default_block_tip);
		} else {
			mBlockNameView.setText(R.string.channels_other_block);
			mTipView.setText(R.string.channels_other_block_tip);
		}

	}

	public void updateView(boolean isEmptyItem, boolean isEdit) {
		// The header shows while editing, when the block is empty, or always for type 0. The tip
		// text is made visible either way.
		if (isEdit || isEmptyItem || mType == 0) {
			this.setVisibility(VISIBLE);
		} else {
			this.setVisibility(GONE);
		}
		mTipView.setVisibility(VISIBLE);
	}
}
