/*
 * A card adapter for the half-screen page's expanded state. It hands view creation, holder
 * creation and binding to the controller's expanded-state methods. Unlike the collapsed adapter,
 * it records no viewed statistics.
 */
package com.letv.android.client.album.half.adapter;

import android.view.View;

import com.letv.android.client.album.half.controller.AlbumHalfBaseController;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.LogInfo;

public class AlbumHalfExpandAdapter<T extends LetvBaseBean, E> extends PageCardRecyclerAdapter<T, E> {

	private AlbumHalfBaseController<T, E> mController;

	public AlbumHalfExpandAdapter(AlbumHalfBaseController<T, E> controller) {
		super(controller.getContext());
		mController = controller;
	}

	@Override
	public View createCardItemView(LayoutParser parser) {
		return mController.createExpandItemView(parser);
	}

	@Override
	public E createCardItemHolder(LayoutParser parser, String desc) {
		return mController.createCardItemHolder(parser, desc);
	}

	@Override
	public void onBindViewHolder(PageCardRecyclerAdapter.ItemViewHolder<E> holder, T data, int position) {
		LogInfo.log("cardlog", " **************  Expand cardView onBindView : ", position);
		// The item count is passed along so the controller can tell where the bound card sits in
		// the whole list.
		mController.onBindExpandCardItemViewHolder(holder, data, position, getItemCount());

	}

}
