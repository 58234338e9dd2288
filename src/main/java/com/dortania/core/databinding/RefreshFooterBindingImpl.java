/*
 * Binding for a layout without variables: setVariable accepts nothing, field changes are ignored,
 * and there is never a pending binding to execute.
 */
package com.dortania.core.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Created by CoreDataBinderMapper for a view tagged "layout/refresh_footer_0". With no variables there is
 * nothing to bind.
 */
public class RefreshFooterBindingImpl extends RefreshFooterBinding {

    public RefreshFooterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // No observable fields are registered, so the local field count is zero.
        super(bindingComponent, root, 0);
        // The root tag links the view back to this binding for DataBindingUtil.getBinding.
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
