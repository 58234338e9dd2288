package consumer.ttpc.com.httpmodule.httpcore;

/**
 * Stand-in for the maker's http module (not served): the callbacks of one http task.
 */
public interface HttpListener<T, R> {

    void onSuccess(T result);

    void onError(int code, R error, String message);

    void onFinal();
}
