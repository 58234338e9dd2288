package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Stand-in for the Weibo SDK's MultiImageObject (the Weibo SDK is not served): several images by
 * uri.
 */
public class MultiImageObject extends BaseMediaObject {
    public ArrayList<Uri> imageList;

    public void setImageList(ArrayList<Uri> imageList) {
        this.imageList = imageList;
    }
}
