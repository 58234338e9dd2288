package com.dortania.newcore.network;

import java.lang.reflect.Method;

/**
 * An api interface and one of its methods, as ServiceApiHelp found them by the method's name.
 */
public class RequestInfo {

    private final Class apiClass;
    private final Method requestMethod;

    public RequestInfo(Class apiClass, Method requestMethod) {
        this.apiClass = apiClass;
        this.requestMethod = requestMethod;
    }

    public Class getApiClass() {
        return apiClass;
    }

    public Method getRequestMethod() {
        return requestMethod;
    }
}
