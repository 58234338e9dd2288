package consumer.ttpc.com.httpmodule.bean;

/**
 * Stand-in for the maker's http module (not served): the server's envelope, read by Gson from
 * the answer body. Code 200 is success; otherwise errorResult and errorMessage tell what failed.
 */
public class BaseResult<T> {

    private int code;
    private T result;
    private Object errorResult;
    private String errorMessage;

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }

    public Object getErrorResult() {
        return errorResult;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
