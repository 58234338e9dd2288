package com.dortania.core.common.message;

import com.dortania.core.common.event.EventBusHelper;

/**
 * Broadcasts a message to the whole app: the code and text go out as a CoreEventBusMessage on
 * the event bus the screens listen to.
 */
public class MessageDispatcher {

    public static void dispatch(int what, String message) {
        EventBusHelper.sendMessage(what, message);
    }
}
