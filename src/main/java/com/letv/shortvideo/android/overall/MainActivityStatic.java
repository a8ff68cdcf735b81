/*
 * All work happens in the static initializer, which runs once when the class is loaded. It maps
 * MainActivityConfig to MainActivity and adds two message-bus tasks. Task 203 answers whether a
 * message's context is a MainActivity. Task 225 answers with the current MainActivity instance.
 * Nothing is registered until something loads this class.
 */
package com.letv.shortvideo.android.overall;

import com.jaldavan.main.ui.MainActivity;
import com.letv.android.client.commonlib.config.MainActivityConfig;
import com.letv.core.BaseApplication;
import com.letv.core.messagebus.StaticInterface;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;

/**
 * Registers the main activity and the message tasks that ask about it.
 */
public class MainActivityStatic implements StaticInterface {

    static {
        BaseApplication.getInstance().registerActivity(MainActivityConfig.class, MainActivity.class);

        LeMessageManager.getInstance().registerTask(new LeMessageTask(203, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage msg) {
                // A null message gets a null response instead of a LeResponseMessage.
                if (msg == null) {
                    return null;
                }
                return new LeResponseMessage(203, msg.getContext() instanceof MainActivity);
            }
        }));

        LeMessageManager.getInstance().registerTask(new LeMessageTask(225, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {
                // Replies under the incoming message's own id, carrying MainActivity.getInstance()
                // as the payload.
                return new LeResponseMessage(message.getId(),MainActivity.getInstance());
            }
        }));
    }
}
