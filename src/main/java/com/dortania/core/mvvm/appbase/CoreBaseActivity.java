/*
 * Base activity that ties a screen to a BaseViewModel2 held in ViewModelCache and turns error
 * codes from the event bus into onRequestError calls. onCreate reads a view model id from the
 * intent extra named by ActivityConstants and registers on the event bus. onStart then rebinds the
 * cached view model with that id or, if none is cached, obtains a new one, and calls onInitialize
 * in both cases. Leaving through the back key or onDestroy removes the view model from the cache.
 * An optional exit mode turns the back key into a press-twice-to-quit prompt.
 */
package com.dortania.core.mvvm.appbase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.dortania.core.common.event.CoreEventBusMessage;
import com.dortania.core.common.event.EventBusHelper;
import com.dortania.core.common.permission.PermissionHelper;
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
public abstract class CoreBaseActivity extends AppCompatActivity implements ActivityResponseHandler {


    /**
     * When true, onKeyDown sends the back key to confirmExit instead of the superclass handling.
     */
    private boolean exitOnBack;
    /**
     * Static, so the pending-exit state is shared by all instances of this class; the first back
     * press sets it and a timer clears it after 2000 ms.
     */
    private static Boolean exitPending = false;
    /**
     * Static and public, so one dialog reference is shared by all activities of this type; this
     * class only dismisses it and never creates it.
     */
    public static Dialog loadingDialog;
    private Toast toast;
    /**
     * Id of the cached view model, read from the intent in onCreate or set when onStart obtains a
     * new one; null until one of those happens.
     */
    private String viewModelId;
    public BaseViewModel2 viewModel;

    /**
     * finish() alone closes only this screen; killing the own process afterwards ends the whole
     * app, including any other activities.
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

            // The timer runs on its own background thread and only resets the flag, so a second
            // press more than 2 seconds after the first shows the prompt again instead of exiting.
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
     * Wraps an event bus message as a ServiceResponse for onRequestError: the request code and
     * message are copied, and a new TaskToken carries the method name and request code but leaves
     * viewModelId null.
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

    @Override
    public void onRequestSuccess(ServiceResponse resp) {

    }

    @Override
    public void dismissToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * 销毁viewModel
     */
    public void destroyViewModel() {
        Logger.errorMessage(CoreBaseActivity.class.getSimpleName(), " destoryViewModel() is called!!!");
        if (viewModel != null) {
            Logger.error("--destoryViewModel--", viewModel);
        }
        // Called even when viewModelId is null, in which case the cache returns at once; otherwise
        // the cache also removes every entry sharing this id's class-name prefix.
        ViewModelCache.getInstance().destroyViewModel(viewModelId);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        Logger.error("--onBackPressed--", loadingDialog);
        dismissToast();
        dismissLoadingDialog();
        // The view model is destroyed after the default back handling, and onDestroy destroys it
        // again; that second call finds nothing left to remove.
        super.onBackPressed();
        destroyViewModel();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        LayoutInflater.from(this);
        Intent intent = getIntent();
        // Without extras viewModelId stays null, so onStart finds nothing in the cache and creates
        // a new view model.
        if (null != intent.getExtras())
            viewModelId = intent.getExtras().getString(ActivityConstants.activityTokenKey);

        // Registered here and unregistered in onDestroy, so onEventBusMessage can still fire while
        // the activity is stopped.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        destroyViewModel();
        // Unregister bus here
        EventBusHelper.unregister(this);
    }


    @Subscribe
    public void onEventBusMessage(CoreEventBusMessage message) {
        onEventReceived(message);

        // Every message first goes to onEventReceived; only these three codes then reach
        // onRequestError, each with the code as its result code. For example code "999998", which
        // ViewModelCache sends for a response without a token, becomes onRequestError with result
        // code 999998.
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first key-down of a held back key dismisses the loading dialog; auto-repeat
            // events, with a repeat count above 0, skip it.
            if (event.getRepeatCount() == 0) {
                this.dismissLoadingDialog();
            }
        }

        if (exitOnBack && keyCode == KeyEvent.KEYCODE_BACK) {
            this.confirmExit();
            // Returning here without super.onKeyDown keeps the default back handling from starting
            // on this key event.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInitialize() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.errorMessage("--onStart--coreBaseViewModel == null --", viewModel == null ? "是空的" : viewModel.getClass().getName());
        Logger.errorMessage("--onStart--coreBaseViewModel == viewModelId --", viewModelId == null ? "没有viewModelId" : viewModelId);
        // Only the first onStart after creation looks up or makes a view model; later onStart
        // calls, such as after onStop, take the else branch and do not call onInitialize again.
        if (viewModel == null) {
            viewModel = ViewModelCache.getInstance().findViewModel(viewModelId);
            if (null != viewModel) {
                Logger.errorMessage("--onStart--根据viewModelId获得到的coreBaseViewModel--", "[CoreBaseActivity]当前的---coreBaseViewModel---" +
                        String.valueOf(viewModel.getClass()));
                Logger.errorMessage("--onStart--this--", CoreBaseActivity.class.getSimpleName());
                Logger.error("--onStart--this--coreBaseViewModel--", viewModel);
                // The cached view model is bound to this instance before onInitialize, so
                // subclasses can use it from there on.
                viewModel.setActivity(this);
                this.onInitialize();
            } else {
                Logger.errorMessage("--onStart--根据viewModelId获得到的coreBaseViewModel--", "是空的，需要重新生成一个model");
                Logger.errorMessage("activity", CoreBaseActivity.class.getSimpleName() + "[onStart][baseviewmodel viewModelId]:" + String.valueOf(viewModelId) + " is null");
                // The key is this screen's own class name, so the view model class comes from the
                // entry registered under that name.
                viewModel = ViewModelCache.getInstance().obtainViewModel(getClass().getName());
                // A freshly created view model starts with its progress bar flag off.
                viewModel.showProgressBar = false;
                viewModel.setActivity(this);
                // Keeping the new id lets destroyViewModel later remove this view model from the
                // cache.
                viewModelId = viewModel.getViewModelId();
                this.onInitialize();
                Logger.debug("---corebaseactivity---", "create new viewModel:[" + viewModelId + "]");
            }
        } else {
            // Reached on every onStart after the first one that bound a view model.
            Logger.errorMessage("---corebaseactivity---", "[" + CoreBaseActivity.class.getSimpleName() + "][onStart]: coreBaseViewModel is NOT null (should be null)");
            Logger.errorMessage("---corebaseactivity---", CoreBaseActivity.class.getSimpleName() + "[onStart][coreBaseViewModel]: is Not Null!");
            Logger.errorMessage("---corebaseactivity---", CoreBaseActivity.class.getSimpleName() + "[onStart][coreBaseViewModel]:" + String.valueOf(viewModel.getClass()));

        }
    }
}
