package com.dortania.newcore.network;

/**
 * One request for CommonDataLoader: its key, the request body and the listener of its results.
 * A single task is refused while another request with the same key is in flight.
 */
public class CoreRequest<T, R> {

    private String key;
    private Object request;
    private Listener<T, R> listener;
    private boolean singeTask;

    public CoreRequest(String key, Object request, Listener<T, R> listener) {
        this.key = key;
        this.request = request;
        this.listener = listener;
    }

    public CoreRequest(String key, Object request, Listener<T, R> listener, boolean singeTask) {
        this(key, request, listener);
        this.singeTask = singeTask;
    }

    public boolean isSingeTask() {
        return singeTask;
    }

    public String getKey() {
        return key;
    }

    public Object getRequest() {
        return request;
    }

    public Listener<T, R> getListener() {
        return listener;
    }
}
