/*
 * Two factories build a ShareBean, one for QQ friends and one for QQ Zone. Each fills the
 * inherited params with the same six keys through addParams. They differ only in the ShareType and
 * in the image value: a single URL string for friends, a list of URLs for QQ Zone.
 */
package com.evmedor.ttp_flutter_share.shareHelper.bean;

import com.evmedor.ttp_flutter_share.shareHelper.ShareType;

import java.util.ArrayList;

/**
 * QQ分享，参数放入QQ的分享bundle
 */
public class QQShareBean extends ShareBean {
    /**
     * Both factories store their values in params under these keys, so renaming a key changes both
     * shares.
     */
    private static final String KEY_TYPE = "req_type";
    private static final int TYPE_IMAGE_TEXT = 1;
    private static final String KEY_TITLE = "title";
    private static final String KEY_TARGET_URL = "targetUrl";
    private static final String KEY_IMAGE_URL = "imageUrl";
    private static final String KEY_SUMMARY = "summary";
    private static final String KEY_APP_NAME = "appName";

    public QQShareBean(ShareType type) {
        super(type);
    }

    /**
     * 图文分享到QQ好友
     */
    public static QQShareBean createImageTextInfo(String title, String url, String imgUrl, String summary, String appName) {
        QQShareBean bean = new QQShareBean(ShareType.QQ);
        addParams(bean.params, KEY_TYPE, TYPE_IMAGE_TEXT);
        addParams(bean.params, KEY_TITLE, title);
        addParams(bean.params, KEY_TARGET_URL, url);
        addParams(bean.params, KEY_IMAGE_URL, imgUrl);
        addParams(bean.params, KEY_SUMMARY, summary);
        addParams(bean.params, KEY_APP_NAME, appName);
        return bean;
    }

    /**
     * 图文分享到QQ空间
     */
    public static QQShareBean createImageTextInfoToQZone(String title, String url, ArrayList<String> imgUrls, String summary, String appName) {
        QQShareBean bean = new QQShareBean(ShareType.QZONE);
        addParams(bean.params, KEY_TYPE, TYPE_IMAGE_TEXT);
        addParams(bean.params, KEY_TITLE, title);
        addParams(bean.params, KEY_TARGET_URL, url);
        // Uses the same imageUrl key as the friend share, but here the value is the whole list of
        // URLs.
        addParams(bean.params, KEY_IMAGE_URL, imgUrls);
        addParams(bean.params, KEY_SUMMARY, summary);
        addParams(bean.params, KEY_APP_NAME, appName);
        return bean;
    }
}
