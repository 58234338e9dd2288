package com.dortania.core.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout refresh_footer, a footer row. The layout has no variables.
 */
public abstract class RefreshFooterBinding extends ViewDataBinding {

    protected RefreshFooterBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
