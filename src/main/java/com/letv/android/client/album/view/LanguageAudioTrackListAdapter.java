/*
 * Adapter for the audio-track list. The list passed in only sets the row count; each row's label
 * is looked up in AudioTrackManager by position. The selected position, -1 for none, is set from
 * outside and changes only the text color, so callers must refresh the list after changing it.
 */
package com.letv.android.client.album.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.commonlib.adapter.LetvBaseAdapter;
import com.letv.core.audiotrack.AudioTrackManager;

import java.util.ArrayList;

public class LanguageAudioTrackListAdapter extends LetvBaseAdapter {
	private Context mContext;
	private ArrayList<String> mList;
	/**
	 * -1 matches no row, so no row is highlighted until a position is set.
	 */
	private int mSelectedPosition = -1;
	private int mSelectedColor;

	public LanguageAudioTrackListAdapter(Context context, ArrayList<String> list) {
		super(context);
		mContext = context;
		mList = list;
		mSelectedColor = context.getResources().getColor(R.color.letv_main_red);
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.language_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.language_list_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The label ignores mList and comes from AudioTrackManager at the same index, so the row
		// count is only right when the list and the manager's languages are the same length and in
		// the same order.
		String language = AudioTrackManager.getInstance().obtainLanguageBy(position);
		holder.name.setText(language);
		// A fixed red color marks the selected row. The other rows get the gray selector state
		// list, which also restores recycled rows that were red before.
		if (mSelectedPosition == position) {
			holder.name.setTextColor(mSelectedColor);
		} else {
			holder.name.setTextColor(mContext.getResources().getColorStateList(R.color.btn_text_color_gray_selector));
		}
		return convertView;
	}

	/**
	 * Caches the label view in the row's tag so recycled rows skip findViewById.
	 */
	final static class ViewHolder {
		public TextView name;
	}
}
