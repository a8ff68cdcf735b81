/*
 * Template for share payloads: subclasses supply each piece through the build hooks, and
 * getShareInfo assembles them into a ShareInfoBean. The fields hold the latest results, so a
 * builder can be run more than once.
 */
package com.letv.android.client.share.builder;

import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.listener.ShareCompeletCallback;
import com.letv.android.client.share.bean.ShareInfoBean;

import java.io.Serializable;

public abstract class ShareInfoBuilder implements Serializable {

	int shareType;
	ShareCompeletCallback shareCompeletCallback;
	// basic info
	String title;
	String description;
	String targetUrl;
	String imgUrl;
	String shareTargetType;
	/**
	 * Created together with the builder and filled in place by buildStatisticsInfo, so the bean
	 * handed to ShareInfoBean is this same instance.
	 */
	ShareStatisticInfoBean shareStatisticsInfo = new ShareStatisticInfoBean();

	/**
	 * The default callback ignores success, failure and cancel; a subclass overrides this to react
	 * to them.
	 */
	protected ShareCompeletCallback buildShareCompeletCallback() {
		return new ShareCompeletCallback() {

			@Override
			public void onShareSuccess() {
			}

			@Override
			public void onShareFailed() {
			}

			@Override
			public void onShareCanceled() {
			}
		};
	}

	/**
	 * Runs the hooks in a fixed order, link first and statistics last, and stores each result in a
	 * field before packing them. A hook can rely on fields set by the constructor, but not on
	 * results of hooks that run after it.
	 */
	public ShareInfoBean getShareInfo() {
		targetUrl = buildTargetUrl();
		title = buildTitle();
		description = buildDesc();
		imgUrl = buildImgUrl();
		buildStatisticsInfo();
		shareCompeletCallback = buildShareCompeletCallback();
		return new ShareInfoBean(title, description, targetUrl, imgUrl, shareTargetType, shareStatisticsInfo,
				shareCompeletCallback);
	}

	protected abstract String buildTitle();

	protected abstract String buildDesc();

	protected abstract String buildImgUrl();

	protected abstract String buildTargetUrl();

	protected abstract void buildStatisticsInfo();
}
