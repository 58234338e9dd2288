package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;

/**
 * Stand-in for BGASwipeBackHelper of the BGA swipe-back library (cn.bingoogolapple, not served),
 * with the one-letter names the code calls. It keeps the settings and closes the activity; there
 * is no drag layout, so no slide is ever in progress.
 */
public class BGASwipeBackHelper {

    private final Activity activity;
    private final Delegate delegate;
    private boolean swipeBackEnable;
    private boolean onlyTrackingLeftEdge;
    private boolean weChatStyle;
    private int shadowResId;
    private boolean needShowShadow;
    private boolean shadowAlphaGradient;
    private float swipeBackThreshold;
    private boolean navigationBarOverlap;
    private boolean sliding;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /** setSwipeBackEnable */
    public BGASwipeBackHelper p(boolean swipeBackEnable) {
        this.swipeBackEnable = swipeBackEnable;
        return this;
    }

    /** setIsOnlyTrackingLeftEdge */
    public BGASwipeBackHelper l(boolean onlyTrackingLeftEdge) {
        this.onlyTrackingLeftEdge = onlyTrackingLeftEdge;
        return this;
    }

    /** setIsWeChatStyle */
    public BGASwipeBackHelper n(boolean weChatStyle) {
        this.weChatStyle = weChatStyle;
        return this;
    }

    /** setShadowResId */
    public BGASwipeBackHelper o(int shadowResId) {
        this.shadowResId = shadowResId;
        return this;
    }

    /** setIsNeedShowShadow */
    public BGASwipeBackHelper k(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
        return this;
    }

    /** setIsShadowAlphaGradient */
    public BGASwipeBackHelper m(boolean shadowAlphaGradient) {
        this.shadowAlphaGradient = shadowAlphaGradient;
        return this;
    }

    /** setSwipeBackThreshold */
    public BGASwipeBackHelper q(float swipeBackThreshold) {
        this.swipeBackThreshold = swipeBackThreshold;
        return this;
    }

    /** setIsNavigationBarOverlap */
    public BGASwipeBackHelper j(boolean navigationBarOverlap) {
        this.navigationBarOverlap = navigationBarOverlap;
        return this;
    }

    /** isSliding */
    public boolean i() {
        return sliding;
    }

    /** swipeBackward: the page has been swiped away, close it without a transition. */
    public void r() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /** backward: close the page. */
    public void c() {
        activity.finish();
    }

    public interface Delegate {

        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }
}
