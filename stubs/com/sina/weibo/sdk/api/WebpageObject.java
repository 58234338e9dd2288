package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's WebpageObject (the Weibo SDK is not served): a link, with the text
 * shown when the post has none.
 */
public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
