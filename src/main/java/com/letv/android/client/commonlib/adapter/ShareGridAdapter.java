/*
 * Builds a grid of share or "more" action cells from a list of ShareEntity items, each showing an
 * icon and a label, with the icon at half opacity when the entry is disabled. getView reuses cells
 * through ViewHolder and attaches touch listeners that darken the icon and switch the label color
 * while it is pressed. Only a release on the icon reaches the OnFloatCallback: in SHARE mode it
 * passes the cell position to share, and in MORE mode it passes the entry's action to onSelect.
 */
package com.letv.android.client.commonlib.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.commonlib.R;
import com.letv.android.client.commonlib.listener.OnFloatCallback;
import com.letv.android.client.commonlib.view.BaseFloatViewLayout;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.UIsUtils;

import java.util.List;

public class ShareGridAdapter extends BaseAdapter {

	/**
	 * getCount and getView read this list directly, and getItemId is just the position, so
	 * positions are the only identity a cell has.
	 */
	private List<ShareEntity> data;
	private Context context;
	private OnFloatCallback mCallback;
	private FloatType mFloatType;

	/**
	 * float_type decides which callback method a release on an icon calls; a null type calls
	 * neither, and the event is still consumed.
	 */
	public ShareGridAdapter(Context context, List<ShareEntity> data, OnFloatCallback callback, FloatType float_type) {
		this.context = context;
		this.data = data;
		this.mCallback = callback;
		this.mFloatType = float_type;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ShareEntity entity = data.get(position);
		final ViewHolder holder = ViewHolder.get(context, view, R.layout.item_grid_share);
		final ImageView img = (ImageView) holder.getView(R.id.item_share_img);
		final TextView tx = (TextView) holder.getView(R.id.item_share_tx);
		// The icon is a drawable resource id; a disabled entry is drawn at 0.5 alpha rather than
		// hidden, so it still receives touches.
		img.setImageResource(entity.getIcon());
		tx.setText(entity.getName());
		img.setAlpha(entity.isEnable() ? 1f : 0.5f);
		img.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						LetvTools.changeLight(v, -50);
						tx.setTextColor(context.getResources().getColor(R.color.letv_color_ff888888));
						break;
					case MotionEvent.ACTION_UP:
						// Only a disabled PUSH entry is blocked here with a toast; disabled
						// entries of any other action still fall through to the callback below.
						if (entity.getAct() == BaseFloatViewLayout.FloatAction.PUSH && !entity.isEnable()) {
							UIsUtils.showToast(R.string.dlna_disable);
							return true;
						}
						LetvTools.changeLight(v, 0);
						tx.setTextColor(context.getResources().getColor(R.color.letv_color_cccccc));
						// SHARE hands back the list position, so the receiver must index the same
						// list; MORE hands back the FloatAction instead.
						if (mFloatType == FloatType.SHARE) {
							mCallback.share(position);
						} else if (mFloatType == FloatType.MORE) {
							mCallback.onSelect(entity.getAct());
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						LetvTools.changeLight(v, 0);
						tx.setTextColor(context.getResources().getColor(R.color.letv_color_cccccc));
						break;
				}
				// Returning true for every action, DOWN included, keeps the rest of the gesture
				// (UP or CANCEL) coming to this listener.
				return true;
			}
		});
		// Touches on the label mirror the pressed look onto the icon but never call back, so a tap
		// has to land on the icon to act.
		tx.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						LetvTools.changeLight(img, -50);
						tx.setTextColor(context.getResources().getColor(R.color.letv_color_ff888888));
						break;
					case MotionEvent.ACTION_UP:
						LetvTools.changeLight(img, 0);
						tx.setTextColor(context.getResources().getColor(R.color.letv_color_cccccc));
						break;
					case MotionEvent.ACTION_CANCEL:
						LetvTools.changeLight(img, 0);
						tx.setTextColor(context.getResources().getColor(R.color.letv_color_cccccc));
						break;
				}
				return true;
			}
		});
		return holder.getConvertView();
	}

	public static class ShareEntity {
		private int icon;
		private String name;
		private BaseFloatViewLayout.FloatAction act;
		private boolean enable;

		public ShareEntity(int icon, String name, BaseFloatViewLayout.FloatAction act, boolean enable) {
			this.icon = icon;
			this.name = name;
			this.act = act;
			this.enable = enable;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public BaseFloatViewLayout.FloatAction getAct() {
			return act;
		}

		public void setAct(BaseFloatViewLayout.FloatAction act) {
			this.act = act;
		}

		public boolean isEnable() {
			return enable;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}
	}

	public enum FloatType {
		SHARE,
		MORE
	}
}
