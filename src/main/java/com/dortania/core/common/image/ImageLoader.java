/*
 * Loads images into Fresco SimpleDraweeView widgets from Android resource ids, local file paths
 * and URL strings. Each public loader turns its input into a Uri and hands it to displayImage.
 * displayImage builds one ImageRequest with auto-rotation, optional resizing and optional
 * postprocessing, wraps it in a new controller that reuses the view's old one, and sets it on the
 * view. The Resized variants pass a target size; the others pass 0 and load at full size. Zero or
 * empty input makes a loader return without touching the view.
 */
package com.dortania.core.common.image;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * 图片加载器
 */
public class ImageLoader {

    /**
     * 一般情况下  使用默认的
     */
    public static void loadResourceDefault(SimpleDraweeView view, int resId) {
        // Same as loadResource with scale fixed to true.
        loadResource(view, resId, true);
    }

    /**
     * 加载本地图片，并根据给定的尺寸设置内存
     *
     * @param resId
     * @param width  单位像素
     * @param height 单位像素
     */
    public static void loadResourceResized(SimpleDraweeView view, int resId, int width, int height, boolean scale) {
        // Resource id 0 or a null view does nothing, so the view keeps whatever it showed before.
        if (resId != 0 && view != null) {
            // The URI has the res scheme and the decimal resource id as its path.
            Uri resUri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(resId))
                    .build();
            displayImage(view, resUri, width, height, null, null, false, scale);
        }
    }

    /**
     * 加载本地图片
     *
     * @param resId
     */
    public static void loadResource(SimpleDraweeView view, int resId, boolean scale) {
        if (resId != 0 && view != null) {
            Uri resUri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(resId))
                    .build();
            displayImage(view, resUri, 0, 0, null, null, false, scale);
        }
    }

    /**
     * 加载本地图片，并根据给定的尺寸设置内存
     *
     * @param path
     * @param width  单位像素
     * @param height 单位像素
     */
    public static void loadFileResized(SimpleDraweeView view, String path, int width, int height, boolean scale) {
        // Only an empty path is filtered here; view must be non-null because displayImage reads
        // its current controller.
        if (!TextUtils.isEmpty(path)) {
            Uri uri = new Uri.Builder()
                    .scheme("file")
                    .path(path)
                    .build();
            // An empty anonymous BaseControllerListener subclass fills the controllerListener slot.
            // It overrides nothing.
            displayImage(view, uri, width, height, null, new BaseControllerListener<Object>() {
            }, false, scale);
        }
    }

    /**
     * 加载本地图片
     *
     * @param path
     */
    public static void loadFile(SimpleDraweeView view, String path, boolean scale) {
        if (!TextUtils.isEmpty(path)) {
            Uri uri = new Uri.Builder()
                    .scheme("file")
                    .path(path)
                    .build();
            displayImage(view, uri, 0, 0, null, null, false, scale);
        }
    }

    /**
     * 加载网络图片，并根据给定的尺寸设置内存
     *
     * @param url
     * @param width  单位像素
     * @param height 单位像素
     */
    public static void loadUriResized(SimpleDraweeView view, String url, int width, int height, boolean scale) {
        if (!TextUtils.isEmpty(url) && view != null) {
            // Uri.parse does not validate the string, so any non-empty text goes through to the
            // request.
            displayImage(view, Uri.parse(url), width, height, null, null, false, scale);
        }
    }

    /**
     * 加载网络图片
     *
     * @param url
     */
    public static void loadUri(SimpleDraweeView view, String url, boolean scale) {
        if (!TextUtils.isEmpty(url) && view != null) {
            displayImage(view, Uri.parse(url), 0, 0, null, null, false, scale);
        }
    }

    /**
     * 将图片显示到控件
     *
     * @param view
     * @param uri
     * @param width
     * @param height
     * @param postprocessor
     * @param controllerListener
     * @param smallImageCache
     * @param scaling
     */
    public static void displayImage(SimpleDraweeView view, Uri uri,
                                     int width, int height,
                                     Postprocessor postprocessor,
                                     ControllerListener<Object> controllerListener,
                                     boolean smallImageCache, boolean scaling) {
        ImageRequestBuilder imageRequest = ImageRequestBuilder.newBuilderWithSource(uri);
        // autoRotate makes Fresco apply the rotation recorded in the image's metadata, and with
        // progressive rendering off only the complete image is shown.
        imageRequest.setRotationOptions(RotationOptions.autoRotate());
        imageRequest.setProgressiveRenderingEnabled(false);
        // The flag selects the SMALL cache. Every loader in this class passes false.
        if (smallImageCache) imageRequest.setCacheChoice(ImageRequest.CacheChoice.SMALL);

        // Both sides must be positive. Example: 200 by 0 skips resizing and decodes at full size,
        // which the non-Resized loaders rely on by passing 0, 0.
        if (width > 0 && height > 0) {
            imageRequest.setResizeOptions(new ResizeOptions(width, height));
        }

        // Thumbnail previews apply only to local file URIs, so res and network sources skip them.
        if (UriUtil.isLocalFileUri(uri)) {
            imageRequest.setLocalThumbnailPreviewsEnabled(true);
        }

        if (postprocessor != null) {
            imageRequest.setPostprocessor(postprocessor);
        }

        ImageRequest request = imageRequest.build();
        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one each time an image is set.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setControllerListener(controllerListener)
                .build();
        view.setController(controller);
    }
}
