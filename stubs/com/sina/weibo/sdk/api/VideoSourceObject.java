package com.sina.weibo.sdk.api;

import android.net.Uri;

/**
 * Stand-in for the Weibo SDK's VideoSourceObject (the Weibo SDK is not served): a video and its
 * cover by uri.
 */
public class VideoSourceObject extends BaseMediaObject {
    public Uri videoPath;
    public Uri coverPath;
}
