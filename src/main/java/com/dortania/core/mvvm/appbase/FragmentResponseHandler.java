/*
 * Base fragment that owns a BaseViewModel2 from ViewModelCache for the lifetime of its view.
 * onCreateView calls initViewModel, which reuses a cached view model or creates one, binds it to
 * the host activity and this fragment, and calls onInitialize. onDestroyView removes it from the
 * cache and clears the field. The event bus registration lasts from onCreate to onDestroy, so
 * error codes can reach onRequestError while the fragment has no view and viewModel is null.
 */
package com.dortania.core.mvvm.appbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dortania.core.common.event.CoreEventBusMessage;
import com.dortania.core.common.event.EventBusHelper;
import com.dortania.core.common.response.ServiceResponse;
import com.dortania.core.common.util.Logger;
import com.dortania.core.viewmodel.cache.TaskToken;
import com.dortania.core.viewmodel.cache.ViewModelCache;

import org.greenrobot.eventbus.Subscribe;

/**
 * 进行了MVVM 处理的Fragment基类
 */
public abstract class FragmentResponseHandler extends Fragment implements ActivityResponseHandler {

    /**
     * Null before the first onCreateView and again after each onDestroyView.
     */
    public BaseViewModel2 viewModel;
    /**
     * Never read from arguments; it is copied from the view model, so after onDestroyView it still
     * holds the id that was just destroyed.
     */
    private String viewModelId;
    private Toast toast;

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

        Logger.error("===requestSuccess===", this);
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
        Logger.errorMessage(FragmentResponseHandler.class.getSimpleName(), "destoryViewModel() is called!!!");
        if (viewModel != null) {
            Logger.error("--destoryViewModel--", viewModel);
            // Clearing the field makes the next initViewModel go through the cache again; the old
            // id was removed from the cache, so that yields a new view model with a fresh id.
            viewModel = null;
        }
        // Also removes every cached view model whose id shares this fragment class's prefix.
        ViewModelCache.getInstance().destroyViewModel(viewModelId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * 初始化viewmodel
     */
    public void initViewModel() {
        Logger.errorMessage("--onStart--coreBaseViewModel == null --", viewModel == null ? "是空的" : viewModel.getClass().getName());
        // If a view model is already set, its id is copied for the logging in the else branch
        // below; no lookup and no onInitialize happen then.
        if (viewModel != null) {
            viewModelId = viewModel.getViewModelId();
            Logger.errorMessage("--onStart--coreBaseViewModel == viewModelId --", viewModelId == null ? "没有viewModelId" : viewModelId);
        }
        if (viewModel == null) {
            // A null or already destroyed viewModelId returns null here and falls through to
            // creating a new view model.
            viewModel = ViewModelCache.getInstance().findViewModel(viewModelId);
            if (null != viewModel) {
                Logger.errorMessage("--onStart--根据viewModelId获得到的coreBaseViewModel--", "[CoreBaseActivity]当前的---coreBaseViewModel---" +
                        String.valueOf(viewModel.getClass()));
                Logger.errorMessage("--onStart--this--", FragmentResponseHandler.class.getSimpleName());
                // Both the host activity and this fragment are bound before onInitialize, so
                // subclasses can use them there.
                viewModel.setActivity(getActivity());
                viewModel.setFragment(this);
                onInitialize();
            } else {
                Logger.errorMessage("activity", FragmentResponseHandler.class.getSimpleName() + "[onStart][baseviewmodel]:" + String.valueOf(viewModelId) + " is null");
                // The key is this fragment's own class name, so the view model class comes from the
                // entry registered under it.
                viewModel = ViewModelCache.getInstance().obtainViewModel(getClass().getName());
                viewModel.showProgressBar = false;
                viewModel.setActivity(getActivity());
                viewModel.setFragment(this);
                viewModelId = viewModel.getViewModelId();
                onInitialize();
                Logger.debug("fragment--", "create new viewModel:[" + viewModelId + "]");
            }
        } else {
            Logger.errorMessage("fragment", "[" + FragmentResponseHandler.class.getSimpleName() + "][onStart]: coreBaseViewModel is NOT null (should be null)");
            Logger.errorMessage("fragment--", FragmentResponseHandler.class.getSimpleName() + viewModelId);
            Logger.errorMessage("fragment--", FragmentResponseHandler.class.getSimpleName() + "[onStart][coreBaseViewModel]:" + String.valueOf(viewModel.getClass()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.errorMessage(FragmentResponseHandler.class.getSimpleName(), ViewModelCache.getInstance().describeSizes());
        // A subclass that overrides onCreateView without calling super skips initViewModel; the
        // view returned is whatever the base Fragment creates.
        initViewModel();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister bus here
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, including when the fragment itself stays alive on the back
        // stack, so each new view gets its own view model.
        destroyViewModel();
    }

    @Subscribe
    public void onEventBusMessage(CoreEventBusMessage message) {
        onEventReceived(message);

        // Every message goes to onEventReceived first; codes 999999, 999998 and 999995 then reach
        // onRequestError, which is empty unless a subclass overrides it.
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
    public void onInitialize() {

    }

    @Override
    public void onRequestError(ServiceResponse errorResult) {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
