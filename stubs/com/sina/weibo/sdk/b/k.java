package com.sina.weibo.sdk.b;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's id helper, kept under the name the code calls (the Weibo SDK is not
 * served): b() gives a fresh unique id for a media object.
 */
public class k {
    public static String b() {
        return UUID.randomUUID().toString();
    }
}
