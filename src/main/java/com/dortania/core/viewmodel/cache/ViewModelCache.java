/*
 * Process-wide registry that maps screen class names to view model class names, creates view
 * models by reflection, stores them under generated ids and routes request responses back to them.
 * Screens register names first; obtainViewModel then builds an instance keyed "className@n",
 * findViewModel looks it up by id, and destroyViewModel removes it. sendResponse posts a response
 * to a Handler whose callback reads the token's viewModelId and passes the response to that view
 * model as a success or a failure. The maps and the handler are created once, by the private
 * constructor on the first getInstance call.
 */
package com.dortania.core.viewmodel.cache;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dortania.core.common.event.EventBusHelper;
import com.dortania.core.common.response.ServiceResponse;
import com.dortania.core.common.util.Logger;
import com.dortania.core.mvvm.appbase.ActivityConstants;
import com.dortania.core.mvvm.appbase.BaseViewModel2;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 单例的viewModel，保存 viewModelId-----viewModel
 */
public class ViewModelCache {

    private static ViewModelCache instance;
    /**
     * 存储当前viewModel缓存数队列
     */
    private static ConcurrentMap<String, BaseViewModel2> viewModelMap;
    /**
     * 存放所有实例化的viewModel类名集合
     */
    private static HashMap<String, String> viewModelClasses;

    /**
     * A Handler built without a Looper argument binds to the calling thread's Looper, so the first
     * getInstance call has to come from a thread with a Looper, and dispatchMessage then runs on
     * that thread.
     */
    private ViewModelCache() {
        //在主线程中更新view
        reqHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ViewModelCache.this.dispatchMessage(msg);
            }
        };
        // Both maps are static but created here, so describeSizes is the only method that allows
        // for them being null.
        viewModelMap = new ConcurrentHashMap<String, BaseViewModel2>();
        // Keys are screen class names; values are fully qualified view model class names later
        // given to Class.forName.
        viewModelClasses = new HashMap<String, String>();
    }

    /**
     * 登记界面类名对应的 viewModel 类名，obtainViewModel 按界面类名反射创建（在 Application 的 initMVVM 中登记）
     *
     * @param className      界面类名
     * @param viewModelClass viewModel 类名
     */
    public void registerViewModel(String className, String viewModelClass) {
        // A second registration for the same screen name replaces the earlier view model class.
        viewModelClasses.put(className, viewModelClass);
    }

    /**
     * 把请求的响应交给主线程分发：resultCode 200 为成功，其余为失败；response 的 token 指明所属的 viewModel
     */
    public void sendResponse(int resultCode, ServiceResponse response) {
        // The result code becomes msg.what and the response msg.obj; dispatchMessage reads both on
        // the handler's thread.
        reqHandler.obtainMessage(resultCode, response).sendToTarget();
    }

    public static ViewModelCache getInstance() {
        synchronized (ActivityConstants.class) {
            if (instance == null) {
                instance = new ViewModelCache();
            }
            return instance;
        }
    }

    private Handler reqHandler;

    private void dispatchMessage(Message msg) {
        ServiceResponse response = (ServiceResponse) msg.obj;
        TaskToken token = response.getToken();
        // A token naming no cached view model means the response is dropped; a response with no
        // token becomes event bus code 999998, which the base screens turn into onRequestError.
        if (null != token) {
            Logger.error("--handlerMessage-----token--", token);
            String viewModelId = token.viewModelId;
            BaseViewModel2 viewModel = findViewModel(viewModelId);
            Logger.error("--handlerMessage-----token--", token);
            Logger.errorMessage("--handlerMessage-------viewModelId--", viewModelId);
            Logger.error("--handlerMessage-----model--", viewModel);
            if (null != viewModel) {
                // 200 为成功，其余按失败处理
                if (msg.what != 200) {
                    viewModel.dispatchRequestFailed(response);
                } else {
                    viewModel.deliverResponse(response);
                }
            }
        } else {
            EventBusHelper.sendMessage(999998, "网络失败");
        }
    }

    /**
     * activity finish后，删除缓存中的viewModel，
     * 因属于同一个activtiy下的 viewModelId前缀一致
     *
     * @param viewModelId
     */
    public void destroyViewModel(String viewModelId) {
        // Null or empty ids return before the map is touched.
        if (TextUtils.isEmpty(viewModelId)) {
            return;
        }
        Logger.errorMessage("---destoryViewModel---viewModelId--", viewModelId);
        Logger.error("---destoryViewModel---viewModelMap left --", viewModelMap.size());
        viewModelMap.remove(viewModelId);

        Set<String> keys = viewModelMap.keySet();
        String prefix;
        // An id without "@" is removed exactly; one with it also takes every entry sharing its
        // prefix, e.g. destroying "a.Main@3" uses prefix "a.Main@" and also removes "a.Main@7",
        // but not "a.MainList@1".
        if (viewModelId.contains("@")) {
            prefix = viewModelId.substring(0, viewModelId.indexOf("@") + 1);
        } else {
            return;
        }
        // Removing entries while iterating the key set of a ConcurrentHashMap does not throw
        // ConcurrentModificationException.
        for (String key : keys) {
            if (key.startsWith(prefix)) {
                viewModelMap.remove(key);
            }
        }
        Logger.error("---destoryViewModel---销毁后剩余--", viewModelMap.size());
    }

    public String describeSizes() {
        return "viewModelMap size:" + (viewModelMap == null ? "null" : viewModelMap.size())
                + " | " + "viewModelPlist size:" + (viewModelClasses == null ? "null" : viewModelClasses.size());
    }

    /**
     * 获得一个ViewModel
     *
     * @param className activity类名
     * @return BaseViewModel2
     */
    public synchronized BaseViewModel2 obtainViewModel(String className) {
        // Ids are the screen class name, "@" and the next sequence number, e.g. "a.Main@4"; the
        // number is new on each call, so the lookup below normally misses and a new instance is
        // built.
        String viewModelId = className + "@" + SequenceGenerator.getInstance().nextSequence();
        Logger.errorMessage("--newViewModel--", viewModelId);
        Logger.error("--newViewModel--viewModelMap缓存中有几个view？ ", viewModelMap.isEmpty() ? "0" : viewModelMap.size());
        BaseViewModel2 viewModel = viewModelMap.get(viewModelId);
        Logger.errorMessage("--newViewModel--缓存中是否有这个id对应的view？   ", viewModel == null ? "没有" : "有");
        if (viewModel == null) {
            //反射创建
            String viewModelClass = viewModelClasses.get(className);
            // newInstance needs an accessible no-argument constructor on the class registered for
            // this screen.
            try {
                viewModel = (BaseViewModel2) Class.forName(viewModelClass).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            viewModel.setViewModelId(viewModelId);
            viewModel.setActivityClassName(className);
            viewModelMap.put(viewModelId, viewModel);
            Logger.error("--newViewModel--新生成一个viewmodel对象   ", viewModel);
        }
        return viewModel;
    }


    /**
     * 查找 ViewModelCache 中的缓存值
     *
     * @param viewModelId 唯一key
     * @return BaseViewModel2
     */
    public BaseViewModel2 findViewModel(String viewModelId) {
        Logger.error("---viewModelForKey---", viewModelMap.size());
        Logger.error("---viewModelForKey---", viewModelMap);
        // Null and unknown ids both yield null, which the base screens take as the signal to
        // create a new view model.
        if (viewModelId != null) {
            if (viewModelMap.containsKey(viewModelId)) {
                return viewModelMap.get(viewModelId);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
