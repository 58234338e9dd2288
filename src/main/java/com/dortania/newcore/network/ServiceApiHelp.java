package com.dortania.newcore.network;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The api interfaces the app registers (CommonApplicationLike.initHttpApis), and the lookup of an
 * api method by its name among them.
 */
public class ServiceApiHelp {

    private static final List<Class> apis = new CopyOnWriteArrayList<>();

    public static void registerApis(Class... apiClasses) {
        for (Class apiClass : apiClasses) {
            if (!apis.contains(apiClass)) {
                apis.add(apiClass);
            }
        }
    }

    /**
     * The first registered interface that declares a method of that name, with that method.
     * Throws when no registered interface has one.
     */
    public static RequestInfo getApiClassNameForMethodName(String api) {
        for (Class apiClass : apis) {
            for (Method method : apiClass.getMethods()) {
                if (method.getName().equals(api)) {
                    return new RequestInfo(apiClass, method);
                }
            }
        }
        throw new IllegalArgumentException("未注册的api: " + api);
    }
}
