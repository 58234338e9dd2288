/*
 * Base fragment that can register with the event bus and, like NewBaseActivity, turns requests
 * from the shared JumpLiveData into activity starts. It observes only while it counts as visible,
 * following both setUserVisibleHint and onHiddenChanged. For requests that name no sender, it
 * defers to any added NewBaseFragment child.
 */
package com.dortania.newcore.binding.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dortania.core.util.event.EventBusUtils;
import com.dortania.core.common.util.Logger;

import consumer.ttpc.com.httpmodule.httpcore.HttpTaskManager;

import java.util.List;

public class NewBaseFragment extends Fragment implements Observer<JumpLiveData.JumpRequest> {

    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus()) {
            EventBusUtils.register(this);
        }
        // The user-visible hint defaults to true, so a fragment observes from creation unless
        // setUserVisibleHint(false) was called before this.
        if (getUserVisibleHint()) {
            JumpLiveData.getInstance().observe(this,this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBusUtils.unregister(this);
        }
        HttpTaskManager.getInstance().cancelByTarget(this);
        JumpLiveData.getInstance().observe(this,this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden fragments stop receiving requests and shown ones resume, so among fragments
        // swapped by show and hide, only the visible one reacts.
        if (hidden) {
            JumpLiveData.getInstance().removeObserver(this);
        } else {
            JumpLiveData.getInstance().observe(this, this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            JumpLiveData.getInstance().observe(this, this);
        } else {
            JumpLiveData.getInstance().removeObserver(this);
        }
    }

    @Override
    public void onChanged(JumpLiveData.JumpRequest jumpRequest) {
        if (jumpRequest == null) {
            return;
        }
        // Posting null clears the request so it is not replayed to observers that become active
        // later.
        JumpLiveData.getInstance().postValue(null);

        //防止在一个Activity中绑定多个Fragment,多个Fragment不重复接收
        if (isJump(jumpRequest) && isAdded()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), jumpRequest.getToClazz());
            intent.putExtras(jumpRequest.getExtra());

            if (jumpRequest.getRequestCode() == JumpLiveData.JumpRequest.DEFAULT_CODE) {
                startActivity(intent);
                Logger.errorMessage(JumpLiveData.TAG,NewBaseFragment.class.getSimpleName()+" startActivity");
            } else {
                startActivityForResult(intent, jumpRequest.getRequestCode());
                Logger.errorMessage(JumpLiveData.TAG,NewBaseFragment.class.getSimpleName()+" startActivity");
            }
        }
    }

    private boolean isJump(JumpLiveData.JumpRequest value) {
        // When a sender is set, only a request whose sender has the simple name NewBaseFragment is
        // taken here. Without a sender, an added NewBaseFragment among this fragment's children
        // takes precedence.
        if (value.getFromClazz() != null) {
            if (value.getFromClazz().getSimpleName().equals(NewBaseFragment.class.getSimpleName())) {
                return true;
            } else {
                return false;
            }
        }
        //防止在一个Activity中绑定多个Fragment,多个Fragment不重复接收
        if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() != 0) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof NewBaseFragment && fragments.get(i).isAdded()) {
                    return false;
                }
            }
        }
        return true;
    }
}
