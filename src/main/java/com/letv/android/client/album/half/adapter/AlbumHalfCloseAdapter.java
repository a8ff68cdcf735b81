/*
 * A card adapter for the half-screen page's collapsed state. It hands card view creation, holder
 * creation and binding to the controller it wraps, using the controller's collapsed-state methods.
 * Before each bind, it records the bound item's vid and pid in the controller's viewed statistics.
 */
package com.letv.android.client.album.half.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.letv.android.client.album.half.controller.AlbumHalfBaseController;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.LogInfo;

public class AlbumHalfCloseAdapter<T extends LetvBaseBean, E> extends PageCardRecyclerAdapter<T, E> {

	private AlbumHalfBaseController<T, E> mController;

	public AlbumHalfCloseAdapter(AlbumHalfBaseController<T, E> controller, RecyclerView recyclerView) {
		super(controller.getContext(), recyclerView);
		mController = controller;
	}

	@Override
	public View createCardItemView(LayoutParser parser) {
		return mController.createCloseItemView(parser);
	}

	@Override
	public E createCardItemHolder(LayoutParser parser, String desc) {
		return mController.createCardItemHolder(parser, desc);
	}

	@Override
	public void onBindViewHolder(PageCardRecyclerAdapter.ItemViewHolder<E> holder, T data, int position) {
		LogInfo.log("cardlog", " -------------- Close  cardView onBindView : ", position);
		// The statistics are appended on every bind, so scrolling an item back into view records
		// it again.
		mController.appendStatisticsViewedVidSet(data);
		mController.appendStatisticsViewedPidSet(data);
		mController.onBindClosedCardItemViewHolder(holder, data, position);

	}

}
