package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Flutter's BinaryMessenger (Flutter is not served). It carries method calls between
 * the host (the Flutter side) and the handler set for a channel name, without the byte encoding.
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    /**
     * A null handler removes the one set for the channel.
     */
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Hands the call to the handler of the channel; its reply goes to callback. A channel without
     * a handler answers not-implemented, as the engine does.
     */
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            callback.notImplemented();
            return;
        }
        handler.onMethodCall(call, callback);
    }
}
