package consumer.ttpc.com.httpmodule.config;

/**
 * Stand-in for the maker's http module (not served): the module's settings, set by the app at
 * start (CalculatorApplicationLike.initHttp) and read by HttpManager and the callers.
 */
public class HttpConfig {

    private static String baseUrl;
    private static boolean retry;
    private static int timeOut = 15;
    private static String uuUserId = "";
    private static String ttpUid = "";

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        HttpConfig.baseUrl = baseUrl;
    }

    public static boolean isRetry() {
        return retry;
    }

    public static void setRetry(boolean retry) {
        HttpConfig.retry = retry;
    }

    /**
     * Connect timeout in seconds.
     */
    public static int getTimeOut() {
        return timeOut;
    }

    public static void setTimeOut(int timeOut) {
        HttpConfig.timeOut = timeOut;
    }

    public static String getUuUserId() {
        return uuUserId;
    }

    public static void setUuUserId(String uuUserId) {
        HttpConfig.uuUserId = uuUserId;
    }

    public static String getTtpUid() {
        return ttpUid;
    }

    public static void setTtpUid(String ttpUid) {
        HttpConfig.ttpUid = ttpUid;
    }
}
