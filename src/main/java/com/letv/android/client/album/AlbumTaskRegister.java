/*
 * Registers message task 150 on the shared LeMessageManager for one page. Each run answers for the
 * page given to the constructor only.
 */
package com.letv.android.client.album;

import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;

/**
 * Registers the message tasks a page's player answers (ids 150-199, dropped again by
 * AlbumPlayer.unRegisterEventBus): 150 answers whether the page's player is playing.
 */
public class AlbumTaskRegister {

    public static final int PLAYER_IS_PLAYING = 150;

    public AlbumTaskRegister(final LetvBaseActivity activity, final AlbumPlayer player) {
        LeMessageManager.getInstance().registerTask(new LeMessageTask(PLAYER_IS_PLAYING, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {
                // A message with another context gets null, so a page only ever reports its own
                // player.
                if (message == null || message.getContext() != activity) {
                    return null;
                }
                // The answer is true only while the player's play fragment exists and is playing.
                return new LeResponseMessage(PLAYER_IS_PLAYING, player.mAlbumPlayFragment != null && player.mAlbumPlayFragment.isPlaying());
            }
        }));
    }
}
