package com.dortania.newcore.binding.base;

import androidx.databinding.ViewDataBinding;

/**
 * 带数据模型的视图模型：T 为模型，B 为绑定的布局，A、F 为所属的 activity 和 fragment 类型
 */
public class BaseViewModel<T, B extends ViewDataBinding, A, F> extends ViewModel {

    protected T model;

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    /**
     * 视图绑定后回调，子类重写时先调用 super
     */
    public void onViewBind() {
    }
}
