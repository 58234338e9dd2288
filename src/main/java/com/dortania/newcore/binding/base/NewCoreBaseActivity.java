/*
 * Base activity that builds a view model through initViewModel, hands it this activity, tells it
 * to make its creation request, and recycles it on destroy. The caller decides event-bus
 * registration: the startActivity and startActivityForResult helpers write an "isRegisterEventBus"
 * extra, and onCreate registers only when that extra is true. Intent extras are copied into saved
 * state and merged back on recreation. Swipe-back stays off unless a subclass overrides
 * isSupportSwipeBack.
 */
package com.dortania.newcore.binding.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dortania.core.R;
import com.dortania.core.util.event.EventBusUtils;

import consumer.ttpc.com.httpmodule.httpcore.HttpTaskManager;

public abstract class NewCoreBaseActivity<T extends ViewModel> extends FragmentActivity implements BGASwipeBackHelper.Delegate {

    protected T viewModel;
    protected BGASwipeBackHelper mSwipeBackHelper;
    /**
     * Set only when this activity registered, so onDestroy unregisters exactly what onCreate
     * registered.
     */
    private boolean isRegisterEventBus;

    /**
     * Called once in onCreate after super.onCreate. Returning null skips every view model step in
     * onCreate and onDestroy.
     */
    protected abstract T initViewModel();

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    // Configure the swipe-back helper
    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        mSwipeBackHelper.setSwipeBackEnable(true);
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        mSwipeBackHelper.setIsWeChatStyle(true);
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        mSwipeBackHelper.setIsNeedShowShadow(true);
        mSwipeBackHelper.setIsShadowAlphaGradient(false);
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // With swipe-back on, a press during a slide is ignored. Otherwise the helper runs the
        // backward transition instead of the default handling.
        if (!isSupportSwipeBack()) {
            super.onBackPressed();
            return;
        }
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        if (isSupportSwipeBack()) {
            mSwipeBackHelper.swipeBackward();
        }
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isSupportSwipeBack()) {
            initSwipeBackFinish();
        }
        super.onCreate(savedInstanceState);

        //恢复activity内容
        if (savedInstanceState != null && null != getIntent()) {
            if (getIntent().getExtras() != null) {
                getIntent().putExtras(savedInstanceState);
            } else {
                getIntent().putExtras(savedInstanceState);
            }
        }
        // A missing extra reads as false, so activities started without these helpers do not
        // register.
        if (null != getIntent() && getIntent().getBooleanExtra("isRegisterEventBus", false)) {
            isRegisterEventBus = true;
            EventBusUtils.register(this);
        }
        viewModel = initViewModel();
        if (viewModel != null) {
            viewModel.setActivity(this);
            viewModel.onCreateRequst();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpTaskManager.getInstance().cancelByTarget(this);
        if (isRegisterEventBus) {
            EventBusUtils.unregister(this);
        }
        if (viewModel != null) {
            viewModel.recyclerActivity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //将信息保存至bundle中
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                outState.putAll(bundle);
            }
        }
    }

    /**
     * A null intent is replaced by a new one. A given intent keeps its extras but is retargeted to
     * nextActivity, and the flag always overwrites any value already under that key.
     */
    public void startActivity(Class nextActivity, Intent intent, boolean isRegisterEventBus) {
        if (intent == null) {
            intent = new Intent(this, nextActivity);
        } else {
            intent.setClass(this, nextActivity);
        }
        intent.putExtra("isRegisterEventBus", isRegisterEventBus);
        startActivity(intent);
    }

    public void startActivityForResult(Class nextActivity, Intent intent, boolean isRegisterEventBus, int reqeust) {
        if (intent == null) {
            intent = new Intent(this, nextActivity);
        } else {
            intent.setClass(this, nextActivity);
        }
        intent.putExtra("isRegisterEventBus", isRegisterEventBus);
        startActivityForResult(intent, reqeust);
    }

    /**
     * The shorter overloads fill in a null intent, and false for the event-bus flag where it is
     * not given. For example, startActivity(Next.class, true) opens Next with registration on.
     */
    public void startActivity(Class nextActivity) {
        startActivity(nextActivity, null, false);
    }

    public void startActivityForResult(Class nextActivity, int reqeust) {
        startActivityForResult(nextActivity, null, false, reqeust);
    }

    public void startActivity(Class nextActivity, boolean isRegisterEventBus) {
        startActivity(nextActivity, null, isRegisterEventBus);
    }

    public void startActivityForResult(Class nextActivity, boolean isRegisterEventBus, int reqeust) {
        startActivityForResult(nextActivity, null, isRegisterEventBus, reqeust);
    }

    public void startActivity(Class nextActivity, Intent intent) {
        startActivity(nextActivity, intent, false);
    }

    public void startActivityForResult(Class nextActivity, Intent intent, int reqeust) {
        startActivityForResult(nextActivity, intent, false, reqeust);
    }
}
