package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flutter's PluginRegistry of the v1 embedding (Flutter is not served). The host
 * makes a Registrar for its activity and messenger, and passes the activity's results on to it;
 * each result reaches the registered listeners until one of them takes it.
 */
public interface PluginRegistry {

    class Registrar {
        private final Activity activity;
        private final BinaryMessenger messenger;
        private final List<ActivityResultListener> activityResultListeners = new ArrayList<>();

        public Registrar(Activity activity, BinaryMessenger messenger) {
            this.activity = activity;
            this.messenger = messenger;
        }

        public Activity activity() {
            return activity;
        }

        public BinaryMessenger messenger() {
            return messenger;
        }

        public Registrar addActivityResultListener(ActivityResultListener listener) {
            activityResultListeners.add(listener);
            return this;
        }

        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            for (ActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
                if (listener.onActivityResult(requestCode, resultCode, data)) {
                    return true;
                }
            }
            return false;
        }
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
