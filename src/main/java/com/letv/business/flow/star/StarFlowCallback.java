package com.letv.business.flow.star;

import com.letv.core.bean.FollowStatusMapBean;
import com.letv.core.bean.PlayVoteListBean.PlayVoteResultBean;
import com.letv.core.bean.StarInfoBean;

/** What a star request (StarFlow) reports back. */
public interface StarFlowCallback {

    /** The request a network failure stopped. */
    enum StarFollowType {
        ASK_FOLLOW_STATUS, FOLLOW
    }

    void onStarSuccess(StarInfoBean starInfo);

    void onVoteSuccess(PlayVoteResultBean voteResult);

    /** following: the request was kept; follow: 1 it followed, 0 it unfollowed. */
    void onStarFollow(boolean following, int follow);

    void onAskFollowStatus(boolean following);

    /** Per star id: 1 followed, 0 not. */
    void onAskFollowStatusList(FollowStatusMapBean followStatusMap);

    void netError(StarFollowType type);
}
