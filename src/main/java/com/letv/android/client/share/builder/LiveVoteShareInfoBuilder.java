/*
 * Adds a vote hint naming the current candidates to the live share, and keeps the parent's image,
 * link and statistics.
 */
package com.letv.android.client.share.builder;

import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.utils.ShareInfoUtils;
import com.letv.android.client.share.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveVoteShareInfoBuilder extends LiveShareInfoBuilder {

	private List<String> roles = new ArrayList<String>();// 当前问票的选手

	public LiveVoteShareInfoBuilder(ShareConfig.LiveShareVoteShareParam param, int shareType) {
		super(param, shareType);
		roles = param.roles;
	}

	@Override
	protected String buildTitle() {
		String title = "";
		// Channels 0 and 2 put the vote hint in the title, and 1, 3 and 4 use the bare program
		// name. Any other channel, such as 6, gets an empty title.
		switch (shareType) {
		case 0:
		case 2:
			title = ShareUtils.getLiveVoteShareHint(programName, ShareInfoUtils.getRoles(roles));
			break;
		case 1:
		case 3:
		case 4:
			title = programName;
			break;
		}
		return title;
	}

	@Override
	protected String buildDesc() {
		String desc = "";
		// Mirrors buildTitle: channels 1, 3 and 4 carry the hint here instead, so it appears only
		// once. All other channels get an empty description.
		switch (shareType) {
		case 1:
		case 3:
		case 4:
			desc = ShareUtils.getLiveVoteShareHint(programName, ShareInfoUtils.getRoles(roles));
			break;
		}
		return desc;
	}
}
