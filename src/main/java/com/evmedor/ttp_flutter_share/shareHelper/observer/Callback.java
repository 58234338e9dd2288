/*
 * Observer that MessageBus calls with an integer result code on each send.
 */
package com.evmedor.ttp_flutter_share.shareHelper.observer;

public interface Callback {
    void excute(int errCode);
}
