package com.dortania.core.util.event;

import com.dortania.core.common.event.EventBusHelper;

/**
 * The event-bus registration of the newer MVVM layer; EventBusHelper does the work.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBusHelper.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBusHelper.unregister(subscriber);
    }
}
