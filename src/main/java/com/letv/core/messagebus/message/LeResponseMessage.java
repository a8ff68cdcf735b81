package com.letv.core.messagebus.message;

/**
 * The answer of a task (or an event sent by Rx); its id is the id of the message it answers.
 */
public class LeResponseMessage extends LeMessage {

    public LeResponseMessage(int id) {
        super(id);
    }

    public LeResponseMessage(int id, Object data) {
        super(id, data);
    }

    /**
     * True when the response carries data of the given type.
     */
    public static boolean checkResponseMessageValidity(LeResponseMessage message, Class<?> cls) {
        return checkMessageValidity(message, cls);
    }
}
