package com.dortania.widget.carBrandFamilyVehicle.bindGridView;

import androidx.databinding.ViewDataBinding;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/**
 * Binding adapter of a grid: each cell is bound as usual and then handed to the grid's
 * BindGridInterface, which adds what the layout does not bind (e.g. click listeners).
 */
public class BindGridViewAdapter<T> extends BindingRecyclerViewAdapter<T> {
    private BindGridInterface bindGridInterface;

    public void setBindGridInterface(BindGridInterface bindGridInterface) {
        this.bindGridInterface = bindGridInterface;
    }

    @Override
    public void onBindBinding(ViewDataBinding binding, int variableId, int layoutRes, int position, T item) {
        super.onBindBinding(binding, variableId, layoutRes, position, item);
        if (bindGridInterface != null) {
            bindGridInterface.onBindView(position, binding);
        }
    }
}
