/*
 * One channel cell of the channel wall, with a title and an add/delete badge. setType fixes how
 * the cell behaves. It must come before setItemData, because setItemData reads the stored type to
 * decide the badge.
 */
package com.dorteto.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorteto.shortvideo.R;

public class ChannelsBlockItemView extends RelativeLayout {

	private TextView mContentView;

	private ImageView mTipView;

	private int mType;

	public ChannelsBlockItemView(Context context) {
		this(context, null);
	}

	public ChannelsBlockItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelsBlockItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.shortvideo_channels_wall_block_item, this);
		initView();
	}

	private void initView() {
		mContentView = (TextView) findViewById(R.id.channels_item_title);
		mTipView = (ImageView) findViewById(R.id.channels_item_edit_tip);
	}

	public void setType(int type) {
		mType = type;
		// Visibility is reset first so that a cell set to type 4 earlier shows again under another
		// type.
		setVisibility(VISIBLE);
		if (type == 1) {
			mTipView.setVisibility(GONE);
		} else if (type == 4) {
			// 占位项：清空内容并隐藏
			mContentView.setText("");
			mContentView.setLines(1);
			// INVISIBLE, not GONE, so the placeholder still takes up its slot in the layout.
			setVisibility(INVISIBLE);
		} else {
			mContentView.setLines(1);
		}
	}

	public void setItemData(String channelName, boolean isEdit, boolean isDelete) {
		mContentView.setText(channelName);
		// The badge shows only in edit mode and never for type 1, and the selected state follows
		// it. For example, isEdit true with type 0 shows the badge and selects the cell.
		mTipView.setVisibility(!isEdit || mType == 1 ? GONE : VISIBLE);
		if (mTipView.getVisibility() == VISIBLE) {
			mTipView.setBackgroundResource(isDelete ? R.drawable.letv_sv_channel_delete : R.drawable.letv_sv_channel_add);
			setSelected(true);
		} else {
			setSelected(false);
		}
	}
}
