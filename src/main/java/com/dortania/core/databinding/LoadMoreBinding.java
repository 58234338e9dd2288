package com.dortania.core.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout load_more, the footer row LoadMoreRecyclerAdapter shows after the items.
 * The layout has no variables.
 */
public abstract class LoadMoreBinding extends ViewDataBinding {

    protected LoadMoreBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
