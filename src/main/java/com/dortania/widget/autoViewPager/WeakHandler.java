package com.dortania.widget.autoViewPager;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A Handler whose queued messages hold posted runnables only weakly. The strong references stay
 * in this object, so a pending auto-scroll task does not keep its view alive after the view is
 * gone.
 */
public class WeakHandler {
    private final Handler handler = new Handler();
    private final Map<Runnable, WeakRunnable> runnables = new HashMap<>();

    public boolean post(Runnable runnable) {
        return handler.post(wrap(runnable));
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(wrap(runnable), delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        WeakRunnable weakRunnable = runnables.remove(runnable);
        if (weakRunnable != null) {
            handler.removeCallbacks(weakRunnable);
        }
    }

    private WeakRunnable wrap(Runnable runnable) {
        WeakRunnable weakRunnable = runnables.get(runnable);
        if (weakRunnable == null) {
            weakRunnable = new WeakRunnable(runnable);
            runnables.put(runnable, weakRunnable);
        }
        return weakRunnable;
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> delegate;

        WeakRunnable(Runnable delegate) {
            this.delegate = new WeakReference<>(delegate);
        }

        @Override
        public void run() {
            Runnable runnable = delegate.get();
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
