/*
 * Stand-in for PhotoView 2.x's tap callback (com.github.chrisbanes.photoview), which is not served.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /**
     * @param x where the tap was, as a fraction of the view's width
     * @param y where the tap was, as a fraction of the view's height
     */
    void onPhotoTap(ImageView view, float x, float y);
}
