/*
 * Keeps one shared list of Callback observers and passes an integer code to each of them on send;
 * WXHelper registers its result observer here.
 */
package com.evmedor.ttp_flutter_share.shareHelper.observer;

import java.util.ArrayList;
import java.util.List;

public class MessageBus {
    private List<Callback> mObservers = new ArrayList<Callback>();

    /**
     * The enum holder creates the single instance once, on first use, with thread safety from
     * class initialization.
     */
    private enum SingleEvent {
        INSTANCE;
        private MessageBus messageBus;

        SingleEvent() {
            messageBus = new MessageBus();
        }

        public MessageBus getInstance() {
            return messageBus;
        }
    }

    public static MessageBus getInstance() {
        return SingleEvent.INSTANCE.getInstance();
    }

    private MessageBus() {
    }

    public void register(Callback callback) {
        if (callback == null)
            return;
        synchronized (this) {
            // Duplicates are judged by equals, so one object registered twice is called once per
            // send.
            if (!mObservers.contains(callback)) {
                mObservers.add(callback);
            }
        }
    }

    synchronized public void remove(Callback callback) {
        mObservers.remove(callback);
    }

    synchronized public void removeAll() {
        mObservers.clear();

    }

    public void send(int errCode) {
        for (Callback callback : mObservers) {
            callback.excute(errCode);
        }
    }

}
