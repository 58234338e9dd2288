/*
 * Base of the select-all row's binding. The root is the only view, so the class holds nothing
 * besides the SelectAllItemVM stored through setVmVariable.
 */
package weight.ttpc.com.weight.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dortania.core.databinding.DirtyTrackingBinding;
import com.dortania.widget.carBrandFamilyVehicle.SelectAllItemVM;

/**
 * Binding of item_selsct_all: the select-all row.
 */
public abstract class ItemSelsctAllBinding extends DirtyTrackingBinding {
    protected SelectAllItemVM mVmVariable;

    protected ItemSelsctAllBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setVmVariable(SelectAllItemVM vmVariable);
}
