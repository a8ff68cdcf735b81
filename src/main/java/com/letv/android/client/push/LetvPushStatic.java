/*
 * Registers message-bus task 12000 in a static initializer, so the task exists only once this
 * class has been loaded. Running the task sets up JPush with the context carried by the message
 * and saves the registration id it returns in preferences.
 */
package com.letv.android.client.push;

import cn.jpush.android.api.JPushInterface;

import com.letv.core.api.LetvUrlMaker;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.StaticInterface;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.core.utils.LogInfo;

public class LetvPushStatic implements StaticInterface{
    static {
        // Task 12000 initializes JPush and stores its registration id
        LeMessageManager.getInstance().registerTask(new LeMessageTask(12000,
                new LeMessageTask.TaskRunnable() {
                    @Override
                    public LeResponseMessage run(LeMessage msg) {
                        // Debug logging follows the test-server flag and is set before init.
                        JPushInterface.setDebugMode(LetvUrlMaker.isTest());
                        JPushInterface.init(msg.getContext());
                        LogInfo.log("JiGuangReceiver", "registrationID : " + JPushInterface.getRegistrationID(msg.getContext()));
                        PreferencesManager.getInstance().setJPushRegistrationID(JPushInterface.getRegistrationID(msg.getContext()));
                        // Callers get no response message from this task.
                        return null;
                    }
                }));
    }
}
