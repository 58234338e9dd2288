package com.dortania.core.common.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app-wide event bus: screens register here and receive CoreEventBusMessage events.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** Posts a CoreEventBusMessage whose code is the number as text. */
    public static void sendMessage(int code, String message) {
        EventBus.getDefault().post(new CoreEventBusMessage(String.valueOf(code), message));
    }
}
