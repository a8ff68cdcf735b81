/*
 * Adapter for the subtitle list. Each entry in the list is a language code that
 * SubtitleInfoManager turns into a display name when the row is bound. The highlighted row is the
 * externally set selected position, -1 for none, drawn in red.
 */
package com.letv.android.client.album.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.commonlib.adapter.LetvBaseAdapter;
import com.letv.core.subtitle.manager.SubtitleInfoManager;

import java.util.ArrayList;

public class LanguageSubtitleListAdapter extends LetvBaseAdapter {
	private Context mContext;
	private ArrayList<String> mList;
	private int mSelectedPosition = -1;
	private int mSelectedColor;

	public LanguageSubtitleListAdapter(Context context, ArrayList<String> list) {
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
		// Guards the mList.get below; with a null list getCount is 0, so this should not normally
		// be reached.
		if (mList == null) {
			return null;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.language_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.language_list_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Unlike the audio-track adapter, the label comes from this adapter's own list, with each
		// code converted through SubtitleInfoManager.
		String language = SubtitleInfoManager.getInstance().code2language(mList.get(position));
		holder.name.setText(language);
        if(mSelectedPosition == position){
            holder.name.setTextColor(mSelectedColor);
        }else{
            holder.name.setTextColor(mContext.getResources().getColorStateList(R.color.btn_text_color_gray_selector));
        }
		return convertView;
	}

	final static class ViewHolder {
		public TextView name;
	}
}
