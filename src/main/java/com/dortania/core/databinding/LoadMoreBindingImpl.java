/*
 * Binding with no variables and no observed fields: every override either does nothing or reports
 * nothing, so the framework never has work to schedule for it.
 */
package com.dortania.core.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Created by CoreDataBinderMapper for a view tagged "layout/load_more_0". With no variables there is
 * nothing to bind.
 */
public class LoadMoreBindingImpl extends LoadMoreBinding {

    public LoadMoreBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Zero local fields, since the layout observes nothing.
        super(bindingComponent, root, 0);
        // Tags the root so DataBindingUtil.getBinding can find this binding from the view.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
