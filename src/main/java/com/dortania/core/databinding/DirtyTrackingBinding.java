package com.dortania.core.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The rebinding that the hand-written bindings share: invalidateAll or a change of an observed
 * field marks the binding dirty and asks for a rebind; executeBindings clears the mark and calls
 * bindViews, where the subclass applies its variables to the views.
 */
public abstract class DirtyTrackingBinding extends ViewDataBinding {
    private boolean dirty;

    protected DirtyTrackingBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        bindViews();
    }

    protected abstract void bindViews();
}
