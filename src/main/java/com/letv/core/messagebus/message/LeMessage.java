package com.letv.core.messagebus.message;

import android.content.Context;

/**
 * A message sent through the bus: its id names the task that handles it, data is its argument and
 * context the sender's (set by dispatchMessage(Context, LeMessage)).
 */
public class LeMessage {

    private final int mId;
    private Object mData;
    private Context mContext;

    public LeMessage(int id) {
        this(id, null);
    }

    public LeMessage(int id, Object data) {
        mId = id;
        mData = data;
    }

    public int getId() {
        return mId;
    }

    public Object getData() {
        return mData;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * True when the message carries data of the given type.
     */
    public static boolean checkMessageValidity(LeMessage message, Class<?> cls) {
        return message != null && message.getData() != null && cls != null && cls.isInstance(message.getData());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + mId + ", data=" + mData + "}";
    }
}
