/*
 * Hands server responses and request failures from a view model to the screen it is bound to. A
 * subclass picks the target through isFragment, and setActivity or setFragment attaches the view
 * beforehand. Each dispatch first runs the view model's own hook (onRequestFailed or
 * onDataReceived), then forwards the event to the handler interface the screen implements. When
 * the chosen target is null, the event is only logged.
 */
package com.dortania.core.mvvm.appbase;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.dortania.core.common.response.ServiceResponse;
import com.dortania.core.common.util.Logger;

import java.util.Vector;

/**
 * 视图模型基类，把响应数据和请求失败分发给绑定的 Activity 或 Fragment
 */
public abstract class BaseViewModel2 {
    /**
     * 作为唯一标识，表明viewmodel和view绑定的id，可以是绑定的activity的simplename，也可以是其它唯一连接id
     */
    private String viewModelId;
    /**
     * viewModelId 绑定的 Activity ClassName
     */
    private String activityClassName;
    /**
     * Only read by toString within this class.
     */
    private Vector<Object> requestToken = new Vector<>();
    public Boolean showProgressBar;

    public String getViewModelId() {
        return viewModelId;
    }

    /**
     * The subclass hook runs before the screen sees the failure. A fragment that does not
     * implement FragmentResponseHandler is skipped silently. The bound activity is cast without a
     * check, so it must implement ActivityResponseHandler.
     */
    public void dispatchRequestFailed(ServiceResponse mFail) {
        onRequestFailed(mFail);
        if (isFragment()) {
            if (fragment != null) {
                if (fragment instanceof FragmentResponseHandler)
                    ((FragmentResponseHandler) fragment).onRequestError(mFail);
            } else {
                Logger.errorMessage("activity",
                        "[" + BaseViewModel2.class.getSimpleName() + "][requestFailed]:" + "requestFailed,but fragment is null");
            }
        } else {
            if (activity != null) {
                ((ActivityResponseHandler) activity).onRequestError(mFail);
            } else {
                Logger.errorMessage("activity", "[" + BaseViewModel2.class.getSimpleName() + "][requestFailed]:" + "requestFailed,but activity is null");
            }
        }
    }

    /**
     * 请求失败时回调，子类可重写做额外处理
     *
     * @param mServiceResponse 服务器响应数据
     */
    public void onRequestFailed(ServiceResponse mServiceResponse) {
    }

    /**
     * Only one of these two fields is used per instance, as chosen by isFragment, so the other may
     * stay null.
     */
    private Activity activity;
    private Fragment fragment;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 接受返回到界面的响应数据，继承这个方法可以用于各种处理
     *
     * @param mServiceResponse 服务器响应数据
     */
    abstract public void onDataReceived(Object mServiceResponse);

    /**
     * 子类明确知道BaseViewModel是被什么view所绑定的
     *
     * @return true代表是fragment， false代表是activity
     */
    abstract public boolean isFragment();

    /**
     * 同步分发服务器响应数据给绑定的界面
     *
     * @param mServiceResponse 服务器响应数据
     */
    synchronized public void deliverResponse(final ServiceResponse mServiceResponse) {
        // Synchronized, so responses arriving on several threads are delivered one at a time per
        // instance. The hook receives the unwrapped payload from getResponse, while the screen
        // receives the whole ServiceResponse.
        Logger.errorMessage("--setResponse--", "[" + this.getClass().getSimpleName() +
                "]" + mServiceResponse);
        //响应ViewModel的叠加处理
        onDataReceived(mServiceResponse.getResponse());

        //response绑定到各自的activity
        Logger.error("--setResponse--this--", this);
        Logger.error("--isFragment--this--", isFragment());

        // On the fragment path, a null fragment or one lacking the handler interface is dropped
        // without any log, unlike the activity path below.
        if (isFragment()) {
            if (fragment != null) {
                if (fragment instanceof FragmentResponseHandler) {
                    ((FragmentResponseHandler) fragment).onRequestSuccess(mServiceResponse);
                }
            }
        } else {
            if (activity != null) {
                if (activity instanceof ActivityResponseHandler) {
                    ((ActivityResponseHandler) activity).onRequestSuccess(mServiceResponse);
                }
            } else {
                Logger.errorMessage("--setResponse--", "[" + this.getClass().getSimpleName() + "]" + "[setResponse]:" +
                        "Activity not bind for viewmodel " + viewModelId + " or the binded activity is not started!");
            }
        }

    }

    public void setViewModelId(String viewModelId) {
        this.viewModelId = viewModelId;
    }

    @Override
    public String toString() {
        return "CoreBaseViewModel{" +
                "viewModelId='" + viewModelId + '\'' +
                ", activityClassName='" + activityClassName + '\'' +
                ", requestToken=" + requestToken +
                ", showProgressBar=" + showProgressBar +
                ", activity=" + activity +
                ", fragment=" + fragment +
                '}';
    }
}
