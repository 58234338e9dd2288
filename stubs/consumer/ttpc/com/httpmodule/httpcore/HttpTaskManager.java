package consumer.ttpc.com.httpmodule.httpcore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Stand-in for the maker's http module (not served): keeps the live calls started for a target
 * (a screen or view model) so that they can be cancelled together when the target goes away.
 */
public class HttpTaskManager {

    private static final HttpTaskManager INSTANCE = new HttpTaskManager();

    private final Map<Object, List<Subscription>> tasks = new HashMap<>();

    public static HttpTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a call started for the target.
     */
    public synchronized void addTask(Object target, Subscription subscription) {
        List<Subscription> list = tasks.get(target);
        if (list == null) {
            list = new ArrayList<>();
            tasks.put(target, list);
        }
        list.add(subscription);
    }

    /**
     * Unsubscribes every call started for the target and forgets them.
     */
    public void cancelByTarget(Object target) {
        List<Subscription> list;
        synchronized (this) {
            list = tasks.remove(target);
        }
        if (list == null) {
            return;
        }
        for (Subscription subscription : list) {
            subscription.unsubscribe();
        }
    }
}
