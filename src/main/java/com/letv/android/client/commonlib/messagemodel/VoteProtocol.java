/*
 * Defines the vote overlay in the player: text votes and stars votes for a program and video, in
 * portrait or landscape, plus hiding, release and a visibility query.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.content.Context;
import android.view.View;

public interface VoteProtocol {
    void otherViewShow(boolean isShow);
    void showTxtVote(Context context);
    void showStarsVote(Context context,String programme_id, String vid,boolean isLand);
    void releaseAll();
    /**
     * Prepares a text vote from a named iframe URL and a vote play id; updateTxtVote then feeds it
     * a duration.
     */
    void initTxtVote(Context context,String iframeUrlName, String votePlayId, boolean isLand);
    void updateTxtVote(long duration);
    void initVoteProtocol(View view);
    void hiddenVote();
    boolean isShowing();
}
