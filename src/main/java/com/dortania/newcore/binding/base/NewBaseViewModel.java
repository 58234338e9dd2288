/*
 * ViewModel holding one model of type T. When registered as a lifecycle observer, its onDestroy
 * cancels HTTP tasks targeted at this instance.
 */
package com.dortania.newcore.binding.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import consumer.ttpc.com.httpmodule.httpcore.HttpTaskManager;

public class NewBaseViewModel<T> extends ViewModel implements LifecycleObserver {
    public T model;

    public T getModel() {
        return model;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    public void setModel(T model) {
        this.model = model;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        HttpTaskManager.getInstance().cancelByTarget(this);
    }

    /**
     * Empty hook that BaseViewModelFactory calls once right after construction.
     */
    public void init(){

    }
}
