/*
 * Ad fragment for the album play page. It builds on the ad library's play-fragment proxy and
 * supplies what the fragment listener needs: the container view id, a fixed tag name and a
 * disappear flag. Show and hide only write log lines.
 */
package com.letv.android.client.album.view;

import android.content.Context;

import com.letv.ads.ex.ui.AdPlayFragmentProxy;
import com.letv.android.client.album.R;
import com.letv.android.client.commonlib.fragement.LetvFragmentListener;
import com.letv.core.utils.LogInfo;

public class AlbumAdFragment extends AdPlayFragmentProxy implements
		LetvFragmentListener {

	public AlbumAdFragment(Context context) {
		super(context);
	}

	@Override
	public int getContainerId() {
		return R.id.play_album_ad_contain;
	}

	@Override
	public void onShow() {
		LogInfo.log("test", "ad fragment onshow");
	}

	@Override
	public void onHide() {
		LogInfo.log("test", "ad fragment onhide");
	}

	@Override
	public int getDisappearFlag() {
		return 2;
	}

	@Override
	public String getTagName() {
		return "AlbumAdFragment";
	}

}
