/*
 * Registers album screens and message-bus tasks when the class is statically initialized. It maps
 * AlbumPlayActivityConfig and AlbumCollectionActivityConfig to their activity classes and adds
 * tasks 104, 105 and 108. Task 104 hands an Intent to AlbumLaunchUtils.initLite, 105 starts
 * SimplePluginDownloadService with a String, and 108 builds an AlbumPlayNextController for a
 * player type. Each task checks the payload type and a non-null context first, and does nothing
 * when either check fails.
 */
package com.letv.android.client.album;

import android.content.Intent;

import com.letv.android.client.album.controller.AlbumPlayNextController;
import com.letv.android.client.album.service.SimplePluginDownloadService;
import com.letv.android.client.album.utils.AlbumLaunchUtils;
import com.letv.android.client.commonlib.config.AlbumCollectionActivityConfig;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.core.BaseApplication;
import com.letv.core.constant.PlayConstant;
import com.letv.core.messagebus.StaticInterface;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;

public class AlbumPlayActivityStatic implements StaticInterface {
    static {
        //注册详情页
        BaseApplication.getInstance().registerActivity(AlbumPlayActivityConfig.class, AlbumPlayActivity.class);
        BaseApplication.getInstance().registerActivity(AlbumCollectionActivityConfig.class, AlbumCollectionActivity.class);
        //注册活动播放
        LeMessageManager.getInstance().registerTask(new LeMessageTask(104,
                new LeMessageTask.TaskRunnable() {
                    @Override
                    public LeResponseMessage run(LeMessage msg) {
                        // Tasks 104 and 105 run only for a payload of the expected type plus a
                        // context, and both return null, so callers never get a response message
                        // from them.
                        if (LeMessage.checkMessageValidity(msg, Intent.class) && msg.getContext() != null) {
                            AlbumLaunchUtils.initLite(msg.getContext(), (Intent) msg.getData());
                        }
                        return null;
                    }
                }));
        //注册只下载不播放的功能
        LeMessageManager.getInstance().registerTask(new LeMessageTask(105,
                new LeMessageTask.TaskRunnable() {
                    @Override
                    public LeResponseMessage run(LeMessage msg) {
                        if (LeMessage.checkMessageValidity(msg, String.class) && msg.getContext() != null) {
                            SimplePluginDownloadService.launchSimplePluginDownloadService(msg.getContext(), (String) msg.getData());
                        }
                        return null;
                    }
                }));

        LeMessageManager.getInstance().registerTask(new LeMessageTask(108,
                new LeMessageTask.TaskRunnable() {
                    @Override
                    public LeResponseMessage run(LeMessage msg) {

                        if (LeMessage.checkMessageValidity(msg, PlayConstant.PlayerType.class) && msg.getContext() != null) {
                            // Task 108 is the only one that answers, wrapping a new controller
                            // under the same id; the third constructor argument is passed as null.
                            return new LeResponseMessage(108, new AlbumPlayNextController(msg.getContext(), (PlayConstant.PlayerType) msg.getData(), null));
                        }

                        return null;
                    }
                }));
    }
}
