/*
 * Base of the empty-list row's binding. The root is the only view, so the class holds just the
 * SelectEmptyItemVM that setVmVariable stores.
 */
package weight.ttpc.com.weight.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dortania.core.databinding.DirtyTrackingBinding;
import com.dortania.widget.carBrandFamilyVehicle.SelectEmptyItemVM;

/**
 * Binding of layout_selecttab_no_data: the row shown for an empty list.
 */
public abstract class LayoutSelecttabNoDataBinding extends DirtyTrackingBinding {
    protected SelectEmptyItemVM mVmVariable;

    protected LayoutSelecttabNoDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setVmVariable(SelectEmptyItemVM vmVariable);
}
