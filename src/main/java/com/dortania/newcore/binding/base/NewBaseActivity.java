/*
 * Base activity that keeps intent extras across recreation, can register with the event bus, and
 * acts on the shared JumpLiveData. Each posted request arrives in onChanged and is cleared by
 * posting null. If isJump accepts it, it becomes an Intent to the target class, started either
 * plainly or for a result. isJump lets an added NewBaseFragment take requests that name no sender,
 * so one receiver opens the screen. Observation is tied to this activity's lifecycle and is
 * removed again in onDestroy.
 */
package com.dortania.newcore.binding.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dortania.core.R;
import com.dortania.core.util.event.EventBusUtils;
import com.dortania.core.common.util.Logger;

import consumer.ttpc.com.httpmodule.httpcore.HttpTaskManager;

import java.util.List;

public class NewBaseActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate, Observer<JumpLiveData.JumpRequest> {

    protected BGASwipeBackHelper mSwipeBackHelper;

    @Override
    public boolean isSupportSwipeBack() {
        // Returns false here, so onCreate never builds mSwipeBackHelper. Subclasses that return
        // true get the helper, and onSwipeBackLayoutExecuted checks the same flag before touching
        // it.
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

    public boolean isRegisterEventBus() {
        return false;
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
        if (isRegisterEventBus()) {
            EventBusUtils.register(this);
        }
        // With this activity as owner, requests are delivered only while it is at least started,
        // and delivery stops automatically once it is destroyed.
        JumpLiveData.getInstance().observe(this ,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBusUtils.unregister(this);
        }
        HttpTaskManager.getInstance().cancelByTarget(this);
        JumpLiveData.getInstance().removeObserver(this);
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

    @Override
    public void onChanged(JumpLiveData.JumpRequest jumpRequest) {
        startActivity(jumpRequest);
    }

    private boolean isJump(JumpLiveData.JumpRequest value) {
        // When a sender is set, the request is handled only if that class's simple name is
        // NewBaseActivity. For example, setFromClazz(NewBaseFragment.class) gives false, and so
        // does a subclass with its own name.
        if (value.getFromClazz() != null) {
            if (value.getFromClazz().getSimpleName().equals(NewBaseActivity.class.getSimpleName())) {
                return true;
            } else {
                return false;
            }
        }
        //防止在一个Activity中绑定多个Fragment,多个Fragment不重复接收
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() != 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof NewBaseFragment && fragments.get(i).isAdded()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void startActivity(JumpLiveData.JumpRequest jumpRequest) {
        if (jumpRequest == null) {
            return;
        }
        // Clearing the shared value keeps the handled request from being replayed to observers
        // that become active later. The null this delivers is dropped by the check above.
        JumpLiveData.getInstance().postValue(null);
        //防止在一个Activity中绑定多个Fragment,多个Fragment不重复接收
        if (isJump(jumpRequest)) {
            Intent intent = new Intent();
            intent.setClass(this, jumpRequest.getToClazz());
            intent.putExtras(jumpRequest.getExtra());

            // DEFAULT_CODE means a plain start. Any other code starts for a result; for example,
            // setRequestCode(7) comes back to onActivityResult with 7.
            if (jumpRequest.getRequestCode() == JumpLiveData.JumpRequest.DEFAULT_CODE) {
                startActivity(intent);
                Logger.errorMessage(JumpLiveData.TAG,NewBaseActivity.class.getSimpleName()+" startActivity");
            } else {
                startActivityForResult(intent, jumpRequest.getRequestCode());
                Logger.errorMessage(JumpLiveData.TAG,NewBaseActivity.class.getSimpleName()+" startActivityForResult");
            }
        }
    }
}
