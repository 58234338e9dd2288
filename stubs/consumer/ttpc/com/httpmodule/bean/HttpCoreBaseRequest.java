package consumer.ttpc.com.httpmodule.bean;

/**
 * Stand-in for the maker's http module (not served): the request envelope sent as the body of
 * an api call, the request body together with the caller's code.
 */
public class HttpCoreBaseRequest<T> {

    private T requestBody;
    private int code;

    public void setRequestBody(T requestBody) {
        this.requestBody = requestBody;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
