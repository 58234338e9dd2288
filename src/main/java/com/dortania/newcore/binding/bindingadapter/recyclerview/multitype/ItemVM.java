/*
 * Base for per-item view models in multi-type lists: subclasses give a layout and binding variable
 * id, and onBindViewHolder stores the row's model and binding.
 */
package com.dortania.newcore.binding.bindingadapter.recyclerview.multitype;

import androidx.databinding.ViewDataBinding;

import com.dortania.newcore.binding.base.NewBaseViewModel;

public abstract class ItemVM<T, VM extends ViewDataBinding> extends NewBaseViewModel<T> implements Cloneable {
    protected VM viewDataBinding;

    public abstract int getLayout();

    public abstract int getVariableId();

    public void onBindViewHolder(VM viewDataBinding, T model, int position) {
        this.model = model;
        this.viewDataBinding = viewDataBinding;
    }
}
