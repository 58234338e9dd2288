/*
 * Implements the uncaught-exception callback with an empty body and exposes a public separator
 * string.
 */
package com.dortania.core.common.util;

/**
 * @功能描述: 系统崩溃记录
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static String SEPARATOR = "------<example_carsh_br>-------";

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // 不做处理
    }
}
