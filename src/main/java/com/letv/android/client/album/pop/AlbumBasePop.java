/*
 * Base for the player's popups; holds the player and its activity and reports popup visibility to
 * the ad fragment.
 */
package com.letv.android.client.album.pop;

import android.app.Activity;

import com.letv.android.client.album.player.AlbumPlayer;

class AlbumBasePop {

	protected AlbumPlayer mPlayer;
	protected Activity mActivity;

	AlbumBasePop(AlbumPlayer player){
		mPlayer = player;
		this.mActivity = player.mActivity;
	}

	void syncVisibleStateForAd(boolean visibility) {
		// Every link of the chain is null-checked, so nothing happens without a listener, fragment
		// or informer.
		if (mPlayer.getPlayAdListener() != null && mPlayer.getPlayAdListener().getAdFragment() != null
				&& mPlayer.getPlayAdListener().getAdFragment().getIVideoStatusInformer() != null)
			mPlayer.getPlayAdListener().getAdFragment().getIVideoStatusInformer().onQualityChangeViewVisible(visibility);
	}
}
