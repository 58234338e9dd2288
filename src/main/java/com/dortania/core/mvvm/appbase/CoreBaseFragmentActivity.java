/*
 * Base for activities that host fragments, with the same view model lifecycle as CoreBaseActivity:
 * onCreate takes a view model id from the intent and registers on the event bus, onStart rebinds
 * the cached view model or obtains a new one and calls onInitialize, and back or onDestroy removes
 * it from the cache. Event bus error codes become onRequestError calls, and an optional mode makes
 * back a press-twice-to-quit prompt. It keeps no loading dialog or toast and implements none of
 * the four ActivityResponseHandler methods, so the concrete subclass supplies them.
 */
package com.dortania.core.mvvm.appbase;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.dortania.core.common.event.CoreEventBusMessage;
import com.dortania.core.common.event.EventBusHelper;
import com.dortania.core.common.response.ServiceResponse;
import com.dortania.core.common.util.Logger;
import com.dortania.core.viewmodel.cache.TaskToken;
import com.dortania.core.viewmodel.cache.ViewModelCache;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * 进行了MVVM 处理的BaseActivity
 */
public abstract class CoreBaseFragmentActivity extends AppCompatActivity implements ActivityResponseHandler {


    private boolean exitOnBack;
    /**
     * Static and separate from the flag in CoreBaseActivity, so the pending-exit state is shared
     * only among instances of this class.
     */
    private static Boolean exitPending = false;
    private String viewModelId;
    public BaseViewModel2 viewModel;

    /**
     * Finishing the screen and then killing the process ends the whole app, not just this
     * activity.
     */
    private void exitApp() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 设为 true 后，返回键按一次提示，2 秒内再按一次退出程序
     */
    protected void setExitOnBack(boolean exitOnBack) {
        this.exitOnBack = exitOnBack;
    }

    //点一次提示，点两次关闭
    private void confirmExit() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            // The background timer only clears the flag, so a press more than 2 seconds after the
            // first starts over with a new prompt.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            exitApp();
        }
    }

    /**
     * The TaskToken built here carries method name and request code only; its viewModelId stays
     * null.
     */
    private ServiceResponse buildResult(CoreEventBusMessage message, int resultCode) {
        TaskToken token = new TaskToken();
        token.methodName = message.getMethodName();
        token.requestCode = message.getRequestCode();

        ServiceResponse result = new ServiceResponse();
        result.setRequestCode(message.getRequestCode());
        result.setMessage(message.getMessage());
        result.setToken(token);

        result.setResultCode(resultCode);
        return result;
    }

    /**
     * 销毁viewModel
     */
    public void destroyViewModel() {
        Logger.errorMessage(CoreBaseFragmentActivity.class.getSimpleName(), " destoryViewModel() is called!!!");
        if (viewModel != null) {
            Logger.error("--destoryViewModel--", viewModel);
        }
        // The cache returns at once on a null or empty id and otherwise also drops entries sharing
        // this id's class-name prefix.
        ViewModelCache.getInstance().destroyViewModel(viewModelId);
    }

    @Override
    public void onBackPressed() {
        // dismissToast comes from the subclass and runs before the default back handling; the view
        // model is removed afterwards, and onDestroy removes it again without further effect.
        dismissToast();
        super.onBackPressed();
        destroyViewModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Intent intent = getIntent();
        // With no extras viewModelId stays null, which leads onStart to create a new view model.
        if (null != intent.getExtras())
            viewModelId = intent.getExtras().getString(ActivityConstants.activityTokenKey);

        // Registration lasts until onDestroy, so error events arrive while the activity is stopped
        // too.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyViewModel();
        // Unregister bus here
        EventBusHelper.unregister(this);
    }


    @Subscribe
    public void onEventBusMessage(CoreEventBusMessage message) {
        onEventReceived(message);

        // Each message goes to onEventReceived first; only codes 999999, 999998 and 999995 then
        // reach onRequestError, with that code as the result code.
        if (message.getMessageCode().contentEquals(String.valueOf(999999))) {
            onRequestError(buildResult(message, 999999));
        } else if (message.getMessageCode().contentEquals(String.valueOf(999998))) {
            onRequestError(buildResult(message, 999998));
        } else if (message.getMessageCode().contentEquals(String.valueOf(999995))) {
            onRequestError(buildResult(message, 999995));
        }
    }

    public void onEventReceived(CoreEventBusMessage message) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Unlike CoreBaseActivity, the back key here does not dismiss any dialog before the exit
        // check.
        if (exitOnBack && keyCode == KeyEvent.KEYCODE_BACK) {
            this.confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Logger.errorMessage("--onStart--coreBaseViewModel == null --", viewModel == null ? "是空的" : viewModel.getClass().getName());
        Logger.errorMessage("--onStart--coreBaseViewModel == viewModelId --", viewModelId == null ? "没有viewModelId" : viewModelId);
        // The view model field stays set after the first onStart, so later onStart calls skip this
        // block and onInitialize runs only once.
        if (viewModel == null) {
            viewModel = ViewModelCache.getInstance().findViewModel(viewModelId);
            if (null != viewModel) {
                Logger.errorMessage("--onStart--根据viewModelId获得到的coreBaseViewModel--", "[CoreBaseActivity]当前的---coreBaseViewModel---" +
                        String.valueOf(viewModel.getClass()));
                Logger.errorMessage("--onStart--this--", CoreBaseFragmentActivity.class.getSimpleName());
                // The view model is bound to this instance before onInitialize runs.
                viewModel.setActivity(this);
                this.onInitialize();
            } else {
                Logger.errorMessage("activity", CoreBaseFragmentActivity.class.getSimpleName() + "[onStart][baseviewmodel]:" + String.valueOf(viewModelId) + " is null");
                // Creates the view model from the class registered under this activity's class
                // name; the id recorded below lets destroyViewModel remove it later.
                viewModel = ViewModelCache.getInstance().obtainViewModel(getClass().getName());
                viewModel.showProgressBar = false;
                viewModel.setActivity(this);
                viewModelId = viewModel.getViewModelId();
                this.onInitialize();
                Logger.debug("---corebaseactivity---", "create new viewModel:[" + viewModelId + "]");
            }
        } else {
            Logger.errorMessage("---corebaseactivity---", "[" + CoreBaseFragmentActivity.class.getSimpleName() + "][onStart]: coreBaseViewModel is NOT null (should be null)");
            Logger.errorMessage("---corebaseactivity---", CoreBaseFragmentActivity.class.getSimpleName() + "[onStart][coreBaseViewModel]: is Not Null!");
            Logger.errorMessage("---corebaseactivity---", CoreBaseFragmentActivity.class.getSimpleName() + "[onStart][coreBaseViewModel]:" + String.valueOf(viewModel.getClass()));

        }
    }
}
