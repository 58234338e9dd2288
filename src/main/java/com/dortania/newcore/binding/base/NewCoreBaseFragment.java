/*
 * Base fragment that builds a view model through initViewModel, hands it this fragment and its
 * activity, and recycles it on destroy. Event-bus registration comes from the "isRegisterEventBus"
 * argument. Its start helpers pass the same flag to the next activity through the intent.
 */
package com.dortania.newcore.binding.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortania.core.util.event.EventBusUtils;

import consumer.ttpc.com.httpmodule.httpcore.HttpTaskManager;

public abstract class NewCoreBaseFragment<T extends ViewModel> extends Fragment {

    protected T viewModel;
    private boolean isRegisterEventBus;

    protected abstract T initViewModel();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration is read from the fragment arguments, not an intent, and happens before
        // super.onCreate. getBoolean gives false for a missing key.
        if (getArguments() != null && getArguments().getBoolean("isRegisterEventBus")) {
            isRegisterEventBus = true;
            EventBusUtils.register(this);
        }
        super.onCreate(savedInstanceState);
        // Unlike NewCoreBaseActivity, onCreate does not call onCreateRequst on the view model; the
        // view model only receives the fragment and its host activity.
        viewModel = initViewModel();
        if (viewModel != null) {
            viewModel.setFragment(this);
            viewModel.setActivity(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // HTTP tasks targeted at this fragment are cancelled, the event bus is left only if
        // onCreate joined it, and the view model is recycled.
        super.onDestroy();
        HttpTaskManager.getInstance().cancelByTarget(this);
        if (isRegisterEventBus) {
            EventBusUtils.unregister(this);
        }
        if (viewModel != null) {
            viewModel.recyclerActivity();
        }
    }


    /**
     * Uses getActivity() as the Intent context, so the fragment must be attached. The flag is read
     * by a NewCoreBaseActivity target in its onCreate.
     */
    public void startActivity(Class nextActivity, Intent intent, boolean isRegisterEventBus) {
        if (intent == null) {
            intent = new Intent(getActivity(), nextActivity);
        } else {
            intent.setClass(getActivity(), nextActivity);
        }
        intent.putExtra("isRegisterEventBus", isRegisterEventBus);
        startActivity(intent);
    }

    public void startActivityForResult(Class nextActivity, Intent intent, boolean isRegisterEventBus, int reqeust) {
        if (intent == null) {
            intent = new Intent(getActivity(), nextActivity);
        } else {
            intent.setClass(getActivity(), nextActivity);
        }
        intent.putExtra("isRegisterEventBus", isRegisterEventBus);
        startActivityForResult(intent, reqeust);
    }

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
