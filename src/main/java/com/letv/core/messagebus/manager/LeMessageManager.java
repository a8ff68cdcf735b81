package com.letv.core.messagebus.manager;

import android.content.Context;

import com.letv.core.BaseApplication;
import com.letv.core.messagebus.config.LeIntentConfig;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.message.LeSubject;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.core.utils.LogInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The message bus. A task registered under an id answers {@link #dispatchMessage(LeMessage)}
 * synchronously on the caller's thread; message {@link #MSG_START_ACTIVITY} (1) carries a
 * {@link LeIntentConfig} and starts the activity registered for it through
 * BaseApplication.registerActivity. Rx messages ({@link #sendMessageByRx}) go to every
 * {@link LeSubject} registered for their id.
 */
public class LeMessageManager {

    private static final String TAG = "LeMessageManager";

    /** Starts the activity registered for the LeIntentConfig in the message data. */
    public static final int MSG_START_ACTIVITY = 1;

    private static final LeMessageManager sInstance = new LeMessageManager();

    private final Map<Integer, LeMessageTask> mTasks = new ConcurrentHashMap<>();
    private final Subject<LeResponseMessage, LeResponseMessage> mRxSubject =
            new SerializedSubject<>(PublishSubject.<LeResponseMessage>create());

    private LeMessageManager() {
    }

    public static LeMessageManager getInstance() {
        return sInstance;
    }

    public void registerTask(LeMessageTask task) {
        if (task == null) {
            return;
        }
        mTasks.put(task.getId(), task);
    }

    public boolean isRegistered(int id) {
        return mTasks.containsKey(id);
    }

    public void unRegister(int id) {
        mTasks.remove(id);
    }

    /**
     * Removes every task whose id lies in [fromId, toId].
     */
    public void unRegister(int fromId, int toId) {
        Iterator<Integer> it = mTasks.keySet().iterator();
        while (it.hasNext()) {
            int id = it.next();
            if (id >= fromId && id <= toId) {
                it.remove();
            }
        }
    }

    public LeResponseMessage dispatchMessage(Context context, LeMessage message) {
        if (message != null && context != null) {
            message.setContext(context);
        }
        return dispatchMessage(message);
    }

    /**
     * Runs the task registered for the message's id and returns its answer; null when no task is
     * registered or the task declines.
     */
    public LeResponseMessage dispatchMessage(LeMessage message) {
        if (message == null) {
            return null;
        }
        if (message.getId() == MSG_START_ACTIVITY && message.getData() instanceof LeIntentConfig) {
            return startActivity((LeIntentConfig) message.getData());
        }
        LeMessageTask task = mTasks.get(message.getId());
        if (task == null) {
            LogInfo.log(TAG, "no task for message " + message.getId());
            return null;
        }
        return task.run(message);
    }

    private LeResponseMessage startActivity(LeIntentConfig config) {
        BaseApplication app = BaseApplication.getInstance();
        Class<?> activity = app == null ? null : app.getActivityMap().get(config.getClass());
        if (activity != null) {
            config.setComponentClass(activity);
        }
        config.run();
        return new LeResponseMessage(MSG_START_ACTIVITY, config);
    }

    public void sendMessageByRx(int id) {
        sendMessageByRx(new LeResponseMessage(id));
    }

    public void sendMessageByRx(LeResponseMessage message) {
        if (message != null) {
            mRxSubject.onNext(message);
        }
    }

    /**
     * A subject for the Rx messages of this id, delivered on the main thread once subscribed.
     */
    public LeSubject registerRxOnMainThread(int id) {
        return new LeSubject(id, observe(id).observeOn(AndroidSchedulers.mainThread()));
    }

    public void unregisterRx(LeSubject subject) {
        if (subject != null) {
            subject.destroy();
        }
    }

    private Observable<LeResponseMessage> observe(final int id) {
        return mRxSubject.filter(new Func1<LeResponseMessage, Boolean>() {
            @Override
            public Boolean call(LeResponseMessage message) {
                return message.getId() == id;
            }
        });
    }
}
