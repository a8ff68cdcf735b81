/*
 * Shows a one-time tip dialog with an image and a text, both passed in as resource ids, plus an
 * acknowledge button. The view is built in the constructor, so the ids must be valid when the
 * dialog is created, and the button only dismisses the dialog.
 */
package com.letv.android.client.album.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.album.R;

/**
 * 首次投屏推送时的提示框
 */
public class DlnaFirstPushDialog extends Dialog {

	private int mImageId;
	private int mTextId;

	/**
	 * Note the argument order: the text id comes before the image id, while the fields are
	 * assigned the other way round.
	 */
	public DlnaFirstPushDialog(Context context, int theme, int textId, int imageId) {
		super(context, theme);
		mImageId = imageId;
		mTextId = textId;
		initView();
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.dlna_first_push_layout, null);
		this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView imgView = (ImageView) view.findViewById(R.id.double_finger_image);
		imgView.setImageResource(mImageId);

		TextView textView = (TextView) view.findViewById(R.id.double_finger_text);
		textView.setText(mTextId);

		TextView knowView = (TextView) view.findViewById(R.id.textView_i_know);
		// The only handler in the dialog, and it just dismisses it.
		knowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
