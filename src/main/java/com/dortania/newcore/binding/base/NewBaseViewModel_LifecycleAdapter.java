/*
 * Routes lifecycle events to a NewBaseViewModel. ON_CREATE calls its onCreate, ON_DESTROY calls
 * its onDestroy, and every other event does nothing.
 */
package com.dortania.newcore.binding.base;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class NewBaseViewModel_LifecycleAdapter implements GeneratedAdapter {

    final NewBaseViewModel mReceiver;

    NewBaseViewModel_LifecycleAdapter(NewBaseViewModel receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The ON_ANY pass is skipped because the receiver has no handler for it.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With no logger the handler always runs; otherwise it runs only if approveCall
            // agrees.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                mReceiver.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
            return;
        }
    }
}
